/*
 * Watches configuration updates for the kill switch and reports a kill signal while the device is
 * not yet killed; kill() then stores the killed state persistently. The receiver is registered in
 * the constructor through the injected LocalBroadcastManager, so updates are watched from the
 * moment the singleton is created. Each qualifying update first adds a KILL_SIGNAL_RECEIVED
 * waypoint and then notifies the TrackingManager.
 */
package com.soltenix.mobilemonitor.tracking.killswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The backend ends the measurement on a device with the setting KILLSWITCH=1 in its configuration.
 * When a configuration with it is loaded, the kill signal goes to the TrackingManager; once the
 * kill is processed the device stays killed (setting KILLED).
 */
@Singleton
public class KillSwitchManager {

    static final String KILLSWITCH = "KILLSWITCH";
    static final String KILLED = "KILLED";

    private final Context context;
    private final IConfiguration configuration;
    private final WaypointManager waypointManager;
    private final IKillSwitchListener listener;

    public interface IKillSwitchListener {
        void onKillSignalReceived();
    }

    public interface IKillCallback {
        void onKillProcessed();
    }

    private final BroadcastReceiver configUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isKilled() is checked first. Once KILLED is persisted, later updates that still
            // carry KILLSWITCH raise no waypoint or signal. Before that, every update that carries
            // it raises one again.
            if (!isKilled() && configuration.getBooleanSetting(KILLSWITCH)) {
                waypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.KILL_SIGNAL_RECEIVED, null));
                listener.onKillSignalReceived();
            }
        }
    };

    @Inject
    public KillSwitchManager(final Context context, final IConfiguration configuration,
                             final LocalBroadcastManager localBroadcastManager, final WaypointManager waypointManager,
                             final TrackingManager trackingManager) {
        this.context = context;
        this.configuration = configuration;
        this.waypointManager = waypointManager;
        // The injected TrackingManager is the only listener this class notifies.
        this.listener = trackingManager;
        localBroadcastManager.registerReceiver(configUpdateReceiver, new IntentFilter(CommonValues.ACTION_CONFIG_UPDATED));
    }

    public boolean isKilled() {
        return configuration.getBooleanSetting(KILLED);
    }

    public void kill(final IKillCallback callback) {
        // Persisted before the callback, so the killed state is already stored when
        // onKillProcessed runs.
        configuration.persist(context, KILLED, true);
        callback.onKillProcessed();
    }
}
