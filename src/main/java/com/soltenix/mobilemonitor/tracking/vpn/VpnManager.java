/*
 * Runs a VPN connection through an IVpnProvider and switches it on or off as tracking,
 * configuration and battery-saver state change. A state object held in mState decides what the
 * lifecycle and required-action calls do: StoppedState only knows how to start, and StartedState
 * reacts to connection and action requests. Starting registers a local receiver, a system
 * power-save receiver and this handler with the ActionRequiredManager, and blocks on a latch until
 * the provider's bind callback answers. While started, a pending VPN_ACTIVATION_REQUIRED action is
 * reported whenever the provider asks for it and tracking isn't paused, and executing that action
 * starts the connection.
 */
package com.soltenix.mobilemonitor.tracking.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.IActionRequiredHandler;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VpnManager implements ILifecycle, IActionRequiredHandler {
    private static final String sLOG_TAG = VpnManager.class.getName();
    public static String ADDITIONAL_NRRS = "ADDITIONAL_NRRS";
    /**
     * Configuration key read by hasAdditionalApps as a comma-separated list.
     */
    public static String ADDITIONAL_VPN_APPS = "ADDITIONAL_VPN_APPS";
    private final LocalBroadcastManager mLocalBroadcastManager;
    private final IVpnProvider mVpnProvider;
    private final IConfiguration mConfiguration;
    private ActionRequiredManager mActionRequiredManager;
    private PauseModeManager mPauseModeManager;
    private ConnectivityManager mConnectivityManager;
    private TrackingManager mTrackingManager;
    private final ICommonUtils mCommonUtils;
    private WaypointManager mWaypointManager;
    private PowerManager mPowerManager;
    private Context mContext;
    private IVpnMethods mState;
    /**
     * Registered on the local broadcast manager in StoppedState.start for four actions: config
     * updated and VPN enable share one branch, VPN disable stops the connection, and anything else
     * is handled as a tracking state change.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CommonValues.ACTION_CONFIG_UPDATED)
                    || intent.getAction().equals(CommonValues.ACTION_VPN_ENABLE)) {
                LeoLog.d(sLOG_TAG, "DIGITAL_METERING_ACTIVE Vinny VPN library got ACTION_VPN_ENABLE so starting VPN");
                // On API 22 the connection is rebuilt only when additional VPN apps are
                // configured, and only while tracking is RUNNING; without them both actions just
                // stop it. Below API 22 neither action does anything.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (hasAdditionalApps()) {
                        mVpnProvider.stopVpnConnection();
                        if (mTrackingManager.getState() == State.RUNNING) {
                            mVpnProvider.reconfigureSupportedApps();
                            mVpnProvider.establishVpnConnection();
                        }
                    } else {
                        mVpnProvider.stopVpnConnection();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (intent.getAction().equals(CommonValues.ACTION_CONFIG_UPDATED)) {
                        mVpnProvider.stopVpnConnection();
                    }
                    if (mTrackingManager.getState() == State.RUNNING) {
                        mVpnProvider.reconfigureSupportedApps();
                        mVpnProvider.establishVpnConnection();
                    }
                }
            } else if (intent.getAction().equals(CommonValues.ACTION_VPN_DISABLE)) {
                LeoLog.d(sLOG_TAG, "DIGITAL_METERING_ACTIVE Vinny VPN library got ACTION_VPN_DISABLE so stopping VPN");
                mVpnProvider.stopVpnConnection();
            } else {
                LeoLog.d(sLOG_TAG, "received intent: " + intent);
                State updatedTrackingState = (State) intent
                        .getSerializableExtra(ITrackingService.EXTRA_TRACKING_STATE);
                switch (updatedTrackingState) {
                    case PAUSED:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // The outer stopVpnConnection goes straight to the provider, so it
                            // acts whatever the current state is.
                            stopVpnConnection();
                        }
                        break;
                    case RUNNING:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // Starts when no VPN network is up and no permission is needed, or
                            // when there is no pending action; for example, an active VPN with an
                            // empty pending list still starts. Both calls go through synchronized
                            // methods that delegate to mState, and StartedState then skips the
                            // start while paused.
                            if ((!isVpnActive(mConnectivityManager)
                                    && !mVpnProvider.isVpnPermissionRequired())
                                    || getPendingAction().size() == 0) {
                                startVpnConnection();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    };
    /**
     * Registered on mContext for the system power-save broadcast, and only when the provider
     * reports that a start is necessary; StartedState.stop unregisters it.
     */
    private final BroadcastReceiver mGlobalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals keeps a null action from throwing.
            if (Objects.equals(intent.getAction(), PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                if (mPowerManager.isPowerSaveMode()) {
                    mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.BATTERY_SAVER_ACTIVE, ""));
                    // On API 23 and below the VPN follows battery saver, stopping when it turns on
                    // and starting when it turns off; on newer versions only the waypoint is
                    // recorded.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        stopVpnConnection();
                    }
                } else {
                    mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.BATTERY_SAVER_INACTIVE, ""));

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        startVpnConnection();
                    }
                }
            }
        }
    };

    /**
     * Recreated with a count of 1 for each fresh bind, and onSuccess or onError releases the thread
     * waiting in bindVpnLibrary. It is null until the first bind, hence the checks.
     */
    private CountDownLatch countDownLatch;
    /**
     * Passed to startVpnServices in bindVpnLibrary; both outcomes count the latch down, so the
     * wait there ends either way.
     */
    private final IVpnCallBack vpnCallBack = new IVpnCallBack() {
        @Override
        public void onSuccess() {
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }

        @Override
        public void onError() {
            LeoLog.e(sLOG_TAG, "VPN service is still Disconnected");
            // the waiting thread goes on unbound
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }

        }
    };

    /**
     * Stores the collaborators, keeping VinnyVpn only as an IVpnProvider, and begins in
     * StoppedState so start is the only call that does real work.
     */
    @Inject
    public VpnManager(Context context, LocalBroadcastManager localBroadcastManager, VinnyVpn vinnyVpn,
                      WaypointManager waypointManager, PowerManager powerManager,
                      ActionRequiredManager actionRequiredManager, PauseModeManager pauseModeManager,
                      ConnectivityManager connectivityManager,
                      IConfiguration configuration, ICommonUtils commonUtils, TrackingManager trackingManager) {
        mContext = context;
        mLocalBroadcastManager = localBroadcastManager;
        mVpnProvider = vinnyVpn;
        mWaypointManager = waypointManager;
        mPowerManager = powerManager;
        mActionRequiredManager = actionRequiredManager;
        mPauseModeManager = pauseModeManager;
        mConnectivityManager = connectivityManager;
        mTrackingManager = trackingManager;
        mConfiguration = configuration;
        mCommonUtils = commonUtils;

        setState(new StoppedState());
    }
    
    /**
     * True when the ADDITIONAL_VPN_APPS setting, split on commas, gives a non-null array with at
     * least one entry.
     */
    public boolean hasAdditionalApps(){
        String[] vpnApps = mConfiguration
                .getArraySetting(VpnManager.ADDITIONAL_VPN_APPS, ",");
        return vpnApps != null && vpnApps.length != 0;
    }

    /**
     * Behaviour that changes with the lifecycle state; the outer class forwards its calls to
     * whichever implementation is in mState.
     */
    interface IVpnMethods extends ILifecycle {
        void startVpnConnection();

        List<RequiredAction> getPendingVpnAction();

        void executedAction(List<RequiredActionType> executedActions);
    }

    /**
     * Before start succeeds, connection requests and executed actions are ignored and the pending
     * action list is always empty.
     */
    private class StoppedState extends AbstractStoppedState implements IVpnMethods {

        @Override
        public void start() {
            final IntentFilter trackingInfoFilter = new IntentFilter();
            trackingInfoFilter.addAction(ITrackingService.ACTION_TRACKING_STATE_CHANGED);
            trackingInfoFilter.addAction(CommonValues.ACTION_CONFIG_UPDATED);
            trackingInfoFilter.addAction(CommonValues.ACTION_VPN_DISABLE);
            trackingInfoFilter.addAction(CommonValues.ACTION_VPN_ENABLE);

            // When no start is necessary, the state remains stopped. The local receiver, the
            // power-save receiver, binding and required-action registration are then skipped.
            if (mVpnProvider.isVPNStartNecessary()) {
                // The state switches before the receivers are registered, so any start or action
                // call they trigger afterwards reaches StartedState.
                setState(new StartedState());
                mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, trackingInfoFilter);

                mContext.registerReceiver(
                        mGlobalBroadcastReceiver,
                        new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
                );
                // Runs inside the synchronized start, so the caller holds this object's lock until
                // the bind callback reports.
                bindVpnLibrary();
                // From here the ActionRequiredManager can query getPendingAction and report back
                // through executedAction.
                mActionRequiredManager.register(VpnManager.this);

            } else {
                LeoLog.i(sLOG_TAG, "Vinny VPN is not supported by the Android version.");
            }
        }

        @Override
        public void startVpnConnection() {

        }

        @Override
        public List<RequiredAction> getPendingVpnAction() {
            return new ArrayList<>();
        }

        @Override
        public void executedAction(List<RequiredActionType> executedActions) {

        }
    }

    private class StartedState extends AbstractStartedState implements IVpnMethods {

        @Override
        public void stop() {
            // Undoes each registration made in StoppedState.start, stops the connection and goes
            // back to StoppedState, so a later start checks isVPNStartNecessary again.
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mContext.unregisterReceiver(mGlobalBroadcastReceiver);
            mActionRequiredManager.unregister(VpnManager.this);
            stopVpnConnection();
            setState(new StoppedState());
        }

        @Override
        public void startVpnConnection() {
            // While tracking is paused, neither a bind nor a connection is attempted.
            if (mPauseModeManager.isPauseTracking()) {
                return;
            }
            // Binds first if needed, so establishVpnConnection is only reached after the bind has
            // succeeded, failed or its wait was interrupted.
            bindVpnLibrary();
            mVpnProvider.establishVpnConnection();
        }

        @Override
        public List<RequiredAction> getPendingVpnAction() {
            // Builds a new list each call holding at most one VPN_ACTIVATION_REQUIRED entry with a
            // null payload.
            final List<RequiredAction> requiredActions = new ArrayList<>();
            if (mVpnProvider.isActionRequired()
                    && !mPauseModeManager.isPauseTracking()) {
                requiredActions.add(new RequiredAction(RequiredActionType.VPN_ACTIVATION_REQUIRED, null));
            }
            return requiredActions;
        }

        @Override
        public void executedAction(List<RequiredActionType> executedActions) {
            // Stops at the first matching entry, so a list with the action repeated starts the
            // connection only once.
            for (RequiredActionType actionType : executedActions) {
                if (actionType == RequiredActionType.VPN_ACTIVATION_REQUIRED) {
                    startVpnConnection();
                    break;
                }
            }
        }
    }

    /**
     * Scans every network and counts one as a VPN when it has the VPN transport and lacks NOT_VPN;
     * a network whose capabilities come back null is skipped. Being static synchronized, it locks
     * the class, not an instance.
     */
    public static synchronized boolean isVpnActive(ConnectivityManager cm) {
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized on the instance, so it takes turns with start, stop and the action calls; in
     * StoppedState it does nothing.
     */
    private synchronized void startVpnConnection() {
        mState.startVpnConnection();
    }

    // Blocks until the VPN service reports whether the bind succeeded.
    private void bindVpnLibrary() {
        // Binds only when the provider isn't bound yet, creating a new latch for each bind.
        if (!mVpnProvider.isVpnServiceBound()) {
            countDownLatch = new CountDownLatch(1);
            mVpnProvider.startVpnServices(vpnCallBack);
            try {
                // Waits with no timeout until a callback counts down; an interrupt is logged and
                // the method returns as if the wait had ended.
                countDownLatch.await();
            } catch (InterruptedException e) {
                LeoLog.e(sLOG_TAG, "Vinny VPN library cannot be bound: " + e);
            }
        }
    }

    /**
     * Unlike startVpnConnection, this bypasses mState and the lock and calls the provider
     * directly.
     */
    private void stopVpnConnection() {
        mVpnProvider.stopVpnConnection();
    }

    @Override
    public synchronized List<RequiredAction> getPendingAction() {
        return mState.getPendingVpnAction();
    }

    @Override
    public synchronized void executedAction(List<RequiredActionType> executedActions) {
        mState.executedAction(executedActions);
    }

    @Override
    public synchronized void start() {
        mState.start();
    }

    @Override
    public synchronized void stop() {
        mState.stop();
    }

    @Override
    public synchronized boolean isRunning() {
        return mState.isRunning();
    }

    /**
     * Not synchronized itself; it is called from the constructor and from state methods that
     * already run under the lock.
     */
    private void setState(IVpnMethods state) {
        this.mState = state;
    }

    /**
     * Answer from the provider to startVpnServices, used only to release the bind wait.
     */
    interface IVpnCallBack {
        void onSuccess();

        void onError();
    }

}
