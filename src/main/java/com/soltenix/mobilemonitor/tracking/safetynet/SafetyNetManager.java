/*
 * Runs SafetyNet device attestation on a schedule, but only while the manager is started, tracking
 * is RUNNING or PAUSED, and the remote SAFETY_NET_ACTIVE flag is set. The public start, stop and
 * isRunning methods lock the manager and delegate to mLifecycleState, which holds either a no-op
 * StoppedState or a StartedState. Every trigger ends in checkAndUpdateSafetyNetState: start, a
 * remote config update, a tracking state change or a scheduler firing. That method requests
 * attestation now, restores a stored schedule, or cancels. The inner Configuration class persists
 * the timestamps as decimal strings of epoch milliseconds and reads the interval in seconds.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import android.content.Context;

import com.cyvinex.mobile.safetynetprocessor.client.RequestDeviceAttestationListener;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetClientException;
import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Controls the execution of the SafetyNet API.
 */
@Singleton
public class SafetyNetManager implements ILifecycle {

    /**
     * Stored under SAFETY_NET_LAST_DEVICE_ATTESTATION_RESULT when the attestation listener reports
     * a failure.
     */
    public static final String FAILED = "FAILED";

    /**
     * Setting keys read and written through Configuration; a stored next-execution value of 0
     * means no schedule is pending.
     */
    static final String SAFETY_NET_ACTIVE = "SAFETY_NET_ACTIVE";
    static final String SAFETY_NET_LAST_EXECUTION_TIMESTAMP = "SAFETY_NET_LAST_EXECUTION_TIMESTAMP";
    public static final String SAFETY_NET_NEXT_EXECUTION_TIMESTAMP = "SAFETY_NET_NEXT_EXECUTION_TIMESTAMP";
    static final String SAFETY_NET_REQUEST_INTERVAL = "SAFETY_NET_REQUEST_INTERVAL"; // is per default 1 day
    static final String SAFETY_NET_LAST_DEVICE_ATTESTATION_RESULT = "SAFETY_NET_LAST_DEVICE_ATTESTATION_RESULT";
    static final String SAFETY_NET_CONTEXT = "SAFETY_NET_CONTEXT";

    static final String SUCCESSFUL = "SUCCESSFUL";
    /**
     * 24 × 60 × 60 = 86400; used as the interval when SAFETY_NET_REQUEST_INTERVAL is not set.
     */
    static final int DEFAULT_ONE_DAY_IN_SECONDS = 86400;

    private static final String sLOG_TAG = SafetyNetManager.class.getName();
    private final SafetyNetAdapter mSafetyNetAdapter;
    private final SafetyNetScheduler mSafetyNetScheduler;
    private final TrackingManager mTrackingManager;
    private final StateChangeReceiver mStateChangeReceiver;
    private final Configuration mConfig;

    /**
     * Both state classes implement these methods, so mLifecycleState can be cast to
     * ISafetyNetMethods. The cast holds because only StoppedState and StartedState are ever
     * assigned.
     */
    private interface ISafetyNetMethods {
        void requestDeviceAttestation();

        void checkAndUpdateSafetyNetState();
    }

    // <editor-fold defaultstate="collapsed" desc="ILifecycle implementation">
    private ILifecycle mLifecycleState;

    /**
     * Locks the manager, so the state swap and the initial check in StoppedState.start do not
     * interleave with stop or isRunning.
     */
    @Override
    public synchronized void start() {
        mLifecycleState.start();
    }

    @Override
    public synchronized void stop() {
        mLifecycleState.stop();
    }

    @Override
    public synchronized boolean isRunning() {
        return mLifecycleState instanceof StartedState;
    }

    // </editor-fold>

    public void requestDeviceAttestation() {
        ((ISafetyNetMethods) mLifecycleState).requestDeviceAttestation();
    }

    /**
     * The manager starts in StoppedState, so no listeners are registered and no attestation can
     * happen until start is called.
     */
    @Inject
    public SafetyNetManager(Context context, IConfiguration configuration,
                            SafetyNetAdapter safetyNetAdapter, SafetyNetScheduler scheduler,
                            TrackingManager trackingManager, StateChangeReceiver stateChangeReceiver) {
        mSafetyNetAdapter = safetyNetAdapter;
        mSafetyNetScheduler = scheduler;
        mTrackingManager = trackingManager;
        mStateChangeReceiver = stateChangeReceiver;
        mConfig = new Configuration(context, configuration);
        mLifecycleState = new StoppedState();
    }

    // <editor-fold defaultstate="collapsed" desc="Started & Stopped State">

    private class StoppedState extends AbstractStoppedState implements ISafetyNetMethods {
        /**
         * mLifecycleState is assigned before the check so that the StartedState constructor has
         * already registered both listeners. The check then either requests attestation
         * immediately or restores the pending schedule.
         */
        public void start() {
            mLifecycleState = new StartedState();
            ((ISafetyNetMethods) mLifecycleState).checkAndUpdateSafetyNetState();
        }

        /**
         * While stopped, the public requestDeviceAttestation call does nothing.
         */
        @Override
        public void requestDeviceAttestation() {
            // do nothing
        }

        @Override
        public void checkAndUpdateSafetyNetState() {
            // do nothing
        }
    }

    /**
     * Holds the running behaviour and remembers the active flag and interval seen at the last
     * check. The listeners compare these with the current configuration to tell which remote
     * setting changed.
     */
    private class StartedState extends AbstractStartedState implements ISafetyNetMethods {

        private boolean isSafetyNetActive = false;
        /**
         * The interval of the schedule last applied, by scheduleNextRequestIn or by a schedule
         * restored through scheduleNextRequestAt.
         */
        private int mSafetyNetRequestInterval = 0;

        /**
         * Java runs field initializers before the constructor body, so mStateChangeListener and
         * mScheduleListener are already non-null when they are registered here.
         */
        StartedState() {
            mStateChangeReceiver.register(mStateChangeListener);
            mSafetyNetScheduler.register(mScheduleListener);
        }

        @Override
        public void stop() {
            // Unregisters both receivers before swapping states, so callbacks stop reaching this
            // instance; a later start creates a fresh StartedState that registers again.
            mStateChangeReceiver.unregister();
            mSafetyNetScheduler.unregister();
            mLifecycleState = new StoppedState();
        }

        @Override
        public synchronized void requestDeviceAttestation() {
            // The last-execution time is written right after the request is issued, not when the
            // result arrives; the outcome is stored later by mRequestDeviceAttestationListener.
            if (isRequestOrScheduleAllowed()) {
                LeoLog.i(sLOG_TAG, "Requesting device attestation");

                // The device is identified by the SAFETY_NET_CONTEXT setting and the app
                // installation id.
                Device device = new Device(mConfig.getContextId(), mConfig.getDeviceId());
                mSafetyNet.requestDeviceAttestation(device, mRequestDeviceAttestationListener);
                long currentTimeMillis = System.currentTimeMillis();
                // A non-zero last-execution value makes isSafetyNetAlreadyExecuted true, so later
                // checks can restore the schedule instead of requesting again.
                mConfig.setSafetyNetLastExecution(currentTimeMillis);

                LeoLog.d(sLOG_TAG, String.format("Device attestation requested at %s",
                        currentTimeMillis));
            }
        }

        @Override
        public synchronized void checkAndUpdateSafetyNetState() {
            // Example: the interval is 86400 and the stored next execution is T. If now is T or
            // later, it requests and schedules again 86400 s ahead; if now is before T, it only
            // restarts the scheduler at T. A cleared next execution of 0 always counts as missed,
            // since now ≥ 0.
            if (mConfig.isSafetyNetActive()) {
                // if not executed --> request attestation + schedule next
                // if executed && next execution missed --> request attestation + schedule next
                // if executed && next schedule exists --> start schedule with next execution time
                isSafetyNetActive = true;
                if (!mConfig.isSafetyNetAlreadyExecuted()) {
                    requestDeviceAttestationAndScheduleNextRequest();
                } else if (mConfig.isSafetyNetExecutionMissed()) {
                    requestDeviceAttestationAndScheduleNextRequest();
                } else {
                    scheduleNextRequestAt(mConfig.getSafetyNetNextExecution());
                }

            } else {
                // Writing 0 means that if the flag is switched back on, the check sees an
                // execution as missed and requests attestation immediately.
                isSafetyNetActive = false;
                mSafetyNetScheduler.cancelLastSchedule();
                mConfig.clearSafetyNetNextExecution();
            }
        }

        /**
         * Requests first, then schedules; each step applies isRequestOrScheduleAllowed on its own.
         */
        private void requestDeviceAttestationAndScheduleNextRequest() {
            requestDeviceAttestation();
            scheduleNextRequestIn();
        }

        /**
         * Restores an already persisted time, so nothing is written back. The interval is still
         * recorded so that isIntervalChange compares against the current setting.
         */
        private void scheduleNextRequestAt(long timestamp) {
            if (isRequestOrScheduleAllowed()) {
                LeoLog.i(sLOG_TAG, "Scheduling next request");
                mSafetyNetRequestInterval = mConfig.getSafetyNetRequestInterval();
                mSafetyNetScheduler.scheduleOnExecuteAt(timestamp);
            }
        }

        /**
         * The scheduler turns the delay in seconds into an absolute millisecond timestamp.
         * Persisting it lets a later check restore the schedule or detect that it was missed.
         */
        private void scheduleNextRequestIn() {
            if (isRequestOrScheduleAllowed()) {
                LeoLog.i(sLOG_TAG, "Scheduling next request");
                mSafetyNetRequestInterval = mConfig.getSafetyNetRequestInterval();
                long timestamp = mSafetyNetScheduler.scheduleOnExecuteIn(mSafetyNetRequestInterval);
                mConfig.setSafetyNetNextExecution(timestamp);
            }
        }

        /**
         * True when SAFETY_NET_ACTIVE was toggled since the last checkAndUpdateSafetyNetState.
         */
        private boolean isActiveInactiveChange() {
            return mConfig.isSafetyNetActive() != isSafetyNetActive;
        }

        private boolean isIntervalChange() {
            return mConfig.getSafetyNetRequestInterval() != mSafetyNetRequestInterval;
        }

        /**
         * Requires tracking to be RUNNING or PAUSED and SafetyNet to be enabled; if either fails,
         * neither requests nor schedules happen.
         */
        private boolean isRequestOrScheduleAllowed() {
            if (mTrackingManager.getState() != State.RUNNING
                    && mTrackingManager.getState() != State.PAUSED) {
                LeoLog.d(sLOG_TAG, "Action request or schedule not allowed since " +
                        "state is not RUNNING or PAUSED");
                return false;
            }
            return mConfig.isSafetyNetActive();
        }

        // <editor-fold defaultstate="collapsed" desc="Listeners">
        private SafetyNetAdapter.ISafetyNet mSafetyNet = new SafetyNetAdapter.ISafetyNet() {
            // Forwards each request unchanged to the injected SafetyNetAdapter.
            @Override
            public void requestDeviceAttestation(Device mDevice,
                                                 RequestDeviceAttestationListener listener) {
                mSafetyNetAdapter.requestDeviceAttestation(mDevice, listener);
            }
        };

        /**
         * Each callback overwrites the previously stored result, so only the latest outcome is
         * kept.
         */
        private RequestDeviceAttestationListener mRequestDeviceAttestationListener =
                new RequestDeviceAttestationListener() {
            @Override
            public void onSuccess() {
                mConfig.setDeviceAttestationResult(SUCCESSFUL);
                LeoLog.i(sLOG_TAG, "Device attestation was successful");
            }

            @Override
            public void onFailure(SafetyNetClientException e) {
                mConfig.setDeviceAttestationResult(FAILED);
                LeoLog.i(sLOG_TAG, "Device attestation failed: " + e);
            }
        };

        /**
         * An active/inactive toggle is simply re-checked. For an interval change, the next
         * execution is cleared first so the check treats it as missed. Example: when 86400 becomes
         * 3600, it requests now and schedules 3600 s ahead.
         */
        private StateChangeListener mStateChangeListener = new StateChangeListener() {
            public void onRemoteConfigUpdate() {
                if (isActiveInactiveChange()) {
                    checkAndUpdateSafetyNetState();
                } else if (isIntervalChange()) {
                    mConfig.clearSafetyNetNextExecution();
                    checkAndUpdateSafetyNetState();
                }
            }

            // Re-evaluates everything, because a tracking state change alters what
            // isRequestOrScheduleAllowed returns.
            @Override
            public void onTrackingStateChange() {
                checkAndUpdateSafetyNetState();
            }
        };

        /**
         * This fires at or after the stored next execution, so the check normally finds it missed,
         * requests attestation and schedules the next one.
         */
        private ScheduleListener mScheduleListener = new ScheduleListener() {
            @Override
            public void onExecute() {
                checkAndUpdateSafetyNetState();
            }
        };
        // </editor-fold>
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Config">
    private class Configuration {

        public Configuration(Context context, IConfiguration config) {
            mContext = context;
            mConfig = config;
        }

        private final Context mContext;
        private final IConfiguration mConfig;

        void setDeviceAttestationResult(String result) {
            mConfig.persist(mContext, SAFETY_NET_LAST_DEVICE_ATTESTATION_RESULT, result);
        }

        void setSafetyNetLastExecution(long timestamp) {
            String value = String.valueOf(timestamp);
            mConfig.persist(mContext, SAFETY_NET_LAST_EXECUTION_TIMESTAMP, value);
        }

        /**
         * Writes 0, which isSafetyNetExecutionMissed treats as already due.
         */
        void clearSafetyNetNextExecution() {
            setSafetyNetNextExecution(0);
        }

        /**
         * Treated as inactive when the setting is absent.
         */
        boolean isSafetyNetActive() {
            return mConfig.getBooleanSetting(SAFETY_NET_ACTIVE, false);
        }

        String getContextId() {
            return mConfig.getSetting(SAFETY_NET_CONTEXT);
        }

        String getDeviceId() {
            return mConfig.getSetting(CommonValues.APP_INSTALLATION_ID);
        }

        /**
         * An absent setting reads as "0", meaning never executed; Long.valueOf throws
         * NumberFormatException on a non-numeric stored value.
         */
        boolean isSafetyNetAlreadyExecuted() {
            long executionTimestamp = Long.valueOf(mConfig.getSetting(SAFETY_NET_LAST_EXECUTION_TIMESTAMP,
                    "0"));
            return executionTimestamp != 0;
        }

        /**
         * Uses ≥ so that reaching exactly the scheduled millisecond counts as missed.
         */
        boolean isSafetyNetExecutionMissed() {
            return System.currentTimeMillis() >= getSafetyNetNextExecution();
        }

        long getSafetyNetNextExecution() {
            String safetyNetNextExecution = mConfig.getSetting(SAFETY_NET_NEXT_EXECUTION_TIMESTAMP, "0");
            return Long.valueOf(safetyNetNextExecution);
        }

        void setSafetyNetNextExecution(long timestamp) {
            String value = String.valueOf(timestamp);
            mConfig.persist(mContext, SAFETY_NET_NEXT_EXECUTION_TIMESTAMP, value);
        }

        /**
         * Returned in seconds, as scheduleOnExecuteIn expects.
         */
        int getSafetyNetRequestInterval() {
            return mConfig.getIntSetting(SAFETY_NET_REQUEST_INTERVAL, DEFAULT_ONE_DAY_IN_SECONDS);
        }
    }
    // </editor-fold>
}
