/*
 * Tracks cumulative transmitted and received bytes for the cellular and Wi-Fi interfaces and turns
 * them into trace events. Each update reads the current counters, subtracts the stored previous
 * snapshot, adds the difference to a running sum per interface and persists the whole state.
 * getPassedTraffic closes the current sum period and starts a new one. logDataTrafficEvents logs
 * closed periods, but only while a persisted flag allows it. A local tracking-state broadcast sets
 * that flag and closes periods on pause and resume.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.events.TraceEventImpl;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager.InterfaceTraffic;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DataTrafficReceiver extends BroadcastReceiver {
    /**
     * Configuration key for the tracking flag: written by mBroadcastReceiver and read by
     * logDataTrafficEvents.
     */
    private static final String IS_TRACKING_ALLOWED_FOR_E23 = "IS_TRACKING_ALLOWED_FOR_E23";
    public static final String LOG_TAG = DataTrafficReceiver.class.getName();

    private Context mContext;
    private final EventManager mEventManager;
    private LocalBroadcastManager mLocalBroadcastManager;
    private final IConfiguration mConfiguration;
    private final ICommonUtils mCommonUtils;
    private final DataTrafficManager.InterfaceTraffic mInterfaceTraffic;
    private final InterfaceTrafficStats mTrafficStats;
    /**
     * False while oldTraffic holds no reference snapshot. In that state the next update only
     * stores the current counters instead of summing.
     */
    private boolean mCalibrated;
    private final DataTrafficManager mDataTrafficManager;

    public enum TRAFFIC_INTERFACE {WIFI, CELL}

    @Inject
    public DataTrafficReceiver(final Context context, EventManager eventManager, LocalBroadcastManager localBroadcastManager,
                               final IConfiguration configuration, ICommonUtils commonUtils, InterfaceTrafficStats trafficStats, DataTrafficManager dataTrafficManager) {
        mContext = context;
        mEventManager = eventManager;
        mLocalBroadcastManager = localBroadcastManager;
        mConfiguration = configuration;
        mCommonUtils = commonUtils;
        // Registered during construction, so tracking-state changes reach this instance from
        // creation on.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(ITrackingService.ACTION_TRACKING_STATE_CHANGED));
        mTrafficStats = trafficStats;
        this.mCalibrated = true;
        mDataTrafficManager = dataTrafficManager;
        // Needed for device without SIM
        if (mCommonUtils.isSIMModuleAvailable(context)) {
            // check if mobile traffic is supported
            this.checkMobileTrafficSupport();
        }
        // State is loaded once, changed in place by every update, and persisted after each one.
        mInterfaceTraffic = mDataTrafficManager.getInterfaceTraffic();
        // set start-date if none was stored yet
        long now = System.currentTimeMillis();
        for (TRAFFIC_INTERFACE ti : mInterfaceTraffic.summarizedTraffic.keySet()) {
            // A start date of 0 means the stored period never began, so it starts at construction
            // time.
            if (mInterfaceTraffic.summarizedTraffic.get(ti).startDate == 0) {
                mInterfaceTraffic.summarizedTraffic.get(ti).startDate = now;
            }
        }
        // check if is first run on this device
        // oldTraffic is also filled in this case
        if (mInterfaceTraffic.oldTraffic.get(TRAFFIC_INTERFACE.CELL).transmitted == -1) {
            // A stored cell transmitted value of -1 marks state never calibrated on this device.
            this.mCalibrated = false;
        }
        // Runs one update right away. If not calibrated, this only stores the reference snapshot.
        updateTrafficValues();
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        LeoLog.d(LOG_TAG, "Updating traffic values because of intent with action '" + intent.getAction() + "'");
        this.updateTrafficValues();
    }

    public synchronized void logDataTrafficEvents() {
        // When the flag is false, nothing is logged and the sums are not reset; they keep growing
        // until getPassedTraffic is next called.
        if (!mConfiguration.getBooleanSetting(IS_TRACKING_ALLOWED_FOR_E23)) {
            return;
        }
        // Each call closes its own interface's period, so the cell and Wi-Fi periods end at
        // slightly different instants.
        logInterfaceTraffic(getPassedTraffic(TRAFFIC_INTERFACE.CELL));
        logInterfaceTraffic(getPassedTraffic(TRAFFIC_INTERFACE.WIFI));
    }

    private void logInterfaceTraffic(
            final DataTrafficManager.InterfaceTraffic.TrafficValues t) {
        String interfaceText = null;
        switch (t.trafficInterface) {
            case CELL:
                interfaceText = "CELL Network";
                break;
            case WIFI:
                interfaceText = "WLAN Network";
                break;
        }

        // write to the event log
        TraceEventImpl eCell = new TraceEventImpl(EventType.DATA_TRAFFIC_NETWORK, mCommonUtils.getCurrentUser().getId());
        // The event timestamp is the period start. The extra fields are end date, interface label,
        // transmitted bytes and received bytes, in that order.
        eCell.setTimestamp(t.startDate);
        eCell.setExtraDataArray(new String[]{String.valueOf(t.endDate),
                interfaceText, String.valueOf(t.transmitted),
                String.valueOf(t.received)});
        mEventManager.add(eCell);
    }

    // update phone traffic values
    // new values will be summarized
    // on the first call only the current values are stored as reference
    public synchronized void updateTrafficValues() {

        // detect a reboot since the last update
        long currUpTime = SystemClock.elapsedRealtime();
        boolean rebooted = false;
        // elapsedRealtime restarts near zero at boot, so a stored uptime larger than the current
        // one means a reboot. Example: stored 500000 ms, now 12000 ms, so rebooted is true.
        if (mInterfaceTraffic.upTime > currUpTime) {
            rebooted = true;
        }
        // update upTime for future comparison
        mInterfaceTraffic.upTime = currUpTime;

        // pool keeps the raw absolute counters, because cellTraffic and wifiTraffic are replaced
        // by differences below.
        Map<TRAFFIC_INTERFACE, DataTrafficManager.InterfaceTraffic.TrafficValues> pool = new HashMap<TRAFFIC_INTERFACE, DataTrafficManager.InterfaceTraffic.TrafficValues>();
        // get/calculate current network traffic values
        DataTrafficManager.InterfaceTraffic.TrafficValues cellTraffic = this
                .retrieveCurrentTrafficValues(TRAFFIC_INTERFACE.CELL);
        DataTrafficManager.InterfaceTraffic.TrafficValues wifiTraffic = this
                .retrieveCurrentTrafficValues(TRAFFIC_INTERFACE.WIFI);
        pool.put(TRAFFIC_INTERFACE.CELL, cellTraffic);
        pool.put(TRAFFIC_INTERFACE.WIFI, wifiTraffic);
        // calculate sum-values if calibrated
        if (this.mCalibrated) {
            // calculate the difference to the last values unless the device was rebooted
            if (!rebooted) {
                cellTraffic = cellTraffic
                        .getDiffTrafficTo(mInterfaceTraffic.oldTraffic.get(TRAFFIC_INTERFACE.CELL));
                wifiTraffic = wifiTraffic
                        .getDiffTrafficTo(mInterfaceTraffic.oldTraffic.get(TRAFFIC_INTERFACE.WIFI));
            }

            // overwrite old values and summarize them
            List<DataTrafficManager.InterfaceTraffic.TrafficValues> newTrafficValues = new ArrayList<DataTrafficManager.InterfaceTraffic.TrafficValues>();
            newTrafficValues.add(cellTraffic);
            newTrafficValues.add(wifiTraffic);
            for (DataTrafficManager.InterfaceTraffic.TrafficValues currValues : newTrafficValues) {
                TRAFFIC_INTERFACE currInterface = currValues.trafficInterface;
                // A negative difference means the counter fell below the snapshot. Example:
                // difference -700 with raw counter 300 adds 300 to the sum and makes 300 the new
                // snapshot.
                if (currValues.transmitted >= 0) {
                    mInterfaceTraffic.summarizedTraffic.get(currInterface).transmitted += currValues.transmitted;
                    mInterfaceTraffic.oldTraffic.get(currInterface).transmitted = pool
                            .get(currInterface).transmitted;
                } else {
                    // A raw counter of 0 leaves both the sum and the snapshot unchanged.
                    if (pool.get(currInterface).transmitted > 0) {
                        mInterfaceTraffic.summarizedTraffic.get(currInterface).transmitted += pool.get(currInterface).transmitted;
                        mInterfaceTraffic.oldTraffic.get(currInterface).transmitted = pool.get(currInterface).transmitted;
                    }
                }
                if (currValues.received >= 0) {
                    mInterfaceTraffic.summarizedTraffic.get(currInterface).received += currValues.received;
                    mInterfaceTraffic.oldTraffic.get(currInterface).received = pool.get(currInterface).received;
                } else {
                    if (pool.get(currInterface).received > 0) {
                        mInterfaceTraffic.summarizedTraffic.get(currInterface).received += pool.get(currInterface).received;
                        mInterfaceTraffic.oldTraffic.get(currInterface).received = pool.get(currInterface).received;
                    }
                }
            }
        } else {
            // not calibrated yet, so only store the current values
            this.mInterfaceTraffic.oldTraffic.put(TRAFFIC_INTERFACE.CELL, cellTraffic);
            this.mInterfaceTraffic.oldTraffic.put(TRAFFIC_INTERFACE.WIFI, wifiTraffic);
            // set calibrate flag
            this.mCalibrated = true;
        }

        // Persists after every update, including the calibration-only pass.
        mDataTrafficManager.persistInterfaceTraffic(mInterfaceTraffic);
    }

    /**
     * Returns the current traffic values for the given interface.
     * Negative values are reported as 0.
     */
    private InterfaceTraffic.TrafficValues retrieveCurrentTrafficValues(final TRAFFIC_INTERFACE interfaceType) {
        // For WIFI this object is replaced by the one InterfaceTrafficStats returns.
        InterfaceTraffic.TrafficValues currDrillerValues = new InterfaceTraffic.TrafficValues(interfaceType);

        switch (interfaceType) {
            case CELL:
                currDrillerValues.transmitted = this.mTrafficStats
                        .getCellTransmittedBytes();
                currDrillerValues.received = this.mTrafficStats
                        .getCellReceivedBytes();
                break;

            case WIFI:
                currDrillerValues = this.mTrafficStats
                        .getTrafficValuesForWIFInterface();
                break;
        }

        // Clamping turns an unsupported counter (TrafficStats.UNSUPPORTED, -1) into 0, so its sum
        // never grows.
        if (currDrillerValues.transmitted < 0L) {
            currDrillerValues.transmitted = 0;
        }
        if (currDrillerValues.received < 0L) {
            currDrillerValues.received = 0;
        }

        return currDrillerValues;
    }

    public synchronized InterfaceTraffic.TrafficValues getPassedTraffic(final TRAFFIC_INTERFACE trafficInterface) {
        // Updates first, so the closed period includes traffic up to this moment.
        this.updateTrafficValues();
        long now = System.currentTimeMillis();
        InterfaceTraffic.TrafficValues singleValues = this.mInterfaceTraffic.summarizedTraffic.get(trafficInterface);
        // The returned object leaves the state and a fresh one replaces it. The closed period ends
        // at the same instant the new period starts, so no time is dropped between them.
        singleValues.endDate = now;
        InterfaceTraffic.TrafficValues nextDrillerValues = new InterfaceTraffic.TrafficValues(trafficInterface);
        nextDrillerValues.startDate = now;
        this.mInterfaceTraffic.summarizedTraffic.put(trafficInterface, nextDrillerValues);
        return singleValues;
    }

    /**
     * Adds an error event for each mobile traffic counter that is not
     * supported on this device.
     */
    private void checkMobileTrafficSupport() {
        // test the mobile traffic stats
        if (this.mTrafficStats.getCellReceivedBytes() == TrafficStats.UNSUPPORTED) {
            // generates a error
            this.mEventManager.add(new ServiceEvent(
                    ServiceEvent.ServiceEventType.ERROR, String.format(
                    "Unable to track %s.", "mobile received traffic "
                    + "because it is not supported "
                    + "on this device"), mCommonUtils.getCurrentUser().getId()
            ));
        }

        if (this.mTrafficStats.getCellTransmittedBytes() == TrafficStats.UNSUPPORTED) {
            // generates a error
            this.mEventManager.add(new ServiceEvent(
                    ServiceEvent.ServiceEventType.ERROR, String.format(
                    "Unable to track %s.", "mobile transmitted traffic "
                    + "because it is not supported "
                    + "on this device"), mCommonUtils.getCurrentUser().getId()
            ));
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            State trackingState = (State) intent.getSerializableExtra(ITrackingService.EXTRA_TRACKING_STATE);
            switch (trackingState) {
                // Logs while the flag is still true, then disables it. Persisting false first
                // would make logDataTrafficEvents return early.
                case PAUSED:
                    logDataTrafficEvents();
                    mConfiguration.persist(mContext, IS_TRACKING_ALLOWED_FOR_E23, false);
                    break;
                // Enables the flag, then closes and discards any period accumulated while paused,
                // so the next log covers only running time. Other states do nothing.
                case RUNNING:
                    mConfiguration.persist(mContext, IS_TRACKING_ALLOWED_FOR_E23, true);
                    // Update the mobile traffic stats
                    getPassedTraffic(TRAFFIC_INTERFACE.CELL);
                    // Update the WIFI traffic stats
                    getPassedTraffic(TRAFFIC_INTERFACE.WIFI);
                    break;
            }
        }
    };
}
