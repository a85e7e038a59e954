/*
 * Tracks whether the device's advertising ID allows ad tracking and, while started, offers the
 * user a required action to enable it. A stopped or started state object carries the lifecycle:
 * starting registers the manager with ActionRequiredManager, stopping unregisters it, and executed
 * actions go to the current state. The advertising ID info is fetched on background threads into a
 * static field that later checks read.
 */
package com.soltenix.mobilemonitor.tracking.advertisingid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.tasks.WaypointTask;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.IActionRequiredHandler;
import com.soltenix.mobilemonitor.ui.AdvertisingIdInstructionActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AdvertisingIdManager implements ILifecycle, IActionRequiredHandler {
    private static final String ADID_INITIAL_MESSAGE_ENABLED = "ADID_INITIAL_MESSAGE_ENABLED";
    private static final String ADID_REPEATING_MESSAGE_ENABLED = "ADID_REPEATING_MESSAGE_ENABLED";
    private final Context mContext;
    private final IConfiguration mConfiguration;
    private final ILifecycle mStartedState;
    private final ILifecycle mStoppedState;
    private ILifecycle mState;
    private ActionRequiredManager mActionRequiredManager;
    /**
     * Shared by all instances and written by the lookup threads; it stays null until the first
     * lookup succeeds.
     */
    static AdvertisingIdClient.Info adInfo;

    interface AdvertisingIdMethods {
        List<RequiredAction> getPendingAction();

        void executedAction(List<RequiredActionType> actions);
        boolean isRunning();
    }

    @Inject
    public AdvertisingIdManager(Context context, IConfiguration configuration, ActionRequiredManager actionRequiredManager) {
        this.mContext = context;
        mConfiguration = configuration;
        // Starts the first lookup early so a result may be ready by the first check; the lookup
        // does not use the state objects created below.
        startAdIdTask();
        mActionRequiredManager = actionRequiredManager;

        mStartedState = new StartedState();
        mStoppedState = new StoppedState();
        // Begins stopped, so nothing is registered until start() is called.
        setState(mStoppedState);
    }

    @Override
    public List<RequiredAction> getPendingAction() {
        final List<RequiredAction> pendingAction = new ArrayList<>();
        // Answers from configuration directly rather than from the current state, so it applies
        // whether started or stopped; it needs both tracking to be off and the repeating setting
        // to be true.
        if (!isAdTrackingEnabled() && mConfiguration.getBooleanSetting(ADID_REPEATING_MESSAGE_ENABLED)) {
            pendingAction.add(new RequiredAction(RequiredActionType.ADVERTISING_ID_ACTIVATION_REQUIRED, null));
        }
        return pendingAction;
    }

    /**
     * The cast holds because both state classes implement AdvertisingIdMethods; when stopped, the
     * call does nothing.
     */
    @Override
    public synchronized void executedAction(List<RequiredActionType> actions) {
        ((AdvertisingIdMethods) mState).executedAction(actions);
    }

    @Override
    public synchronized void start() {
        mState.start();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(CommonValues.ACTION_CONFIG_UPDATED);
        filter.addAction(WaypointTask.ACTION_WAYPOINT_UPLOAD_FAILED);
        filter.addAction(WaypointTask.ACTION_WAYPOINT_UPLOAD_SUCCESSFUL);
    }

    @Override
    public synchronized void stop() {
        mState.stop();
    }

    @Override
    public synchronized boolean isRunning() {
        return mState.isRunning();
    }

    private void setState(ILifecycle nextState) {
        this.mState = nextState;
    }

    /**
     * Returns false until a lookup has succeeded. Each check also starts a fresh lookup, so a later
     * call sees a changed setting or a lookup that failed before, but this call uses the earlier
     * result.
     */
    boolean isAdTrackingEnabled() {
        boolean result = false;
        startAdIdTask();
        if (adInfo != null) {
            // isLimitAdTrackingEnabled is true when the user has limited tracking, so tracking
            // counts as enabled only when it is false.
            result = !adInfo.isLimitAdTrackingEnabled();
        }
        return result;
    }

    void startAdIdTask() {
        // Each call starts a new thread, because the lookup blocks and the Play services client
        // rejects being called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private class StartedState extends AbstractStartedState implements AdvertisingIdMethods {
        @Override
        public void stop() {
            // Unregisters before switching state, so the manager is no longer a handler once
            // stopped.
            mActionRequiredManager.unregister(AdvertisingIdManager.this);
            setState(mStoppedState);
        }

        @Override
        public List<RequiredAction> getPendingAction() {
            final List<RequiredAction> pendingAction = new ArrayList<>();
            // Unlike the manager's own getPendingAction, this ignores the repeating setting.
            if (!isAdTrackingEnabled()) {
                pendingAction.add(new RequiredAction(RequiredActionType.ADVERTISING_ID_ACTIVATION_REQUIRED, null));
            }
            return pendingAction;
        }

        @Override
        public void executedAction(List<RequiredActionType> actions) {
            for (RequiredActionType action : actions) {
                if (action == RequiredActionType.ADVERTISING_ID_ACTIVATION_REQUIRED) {
                    final Intent intent = new Intent(mContext, AdvertisingIdInstructionActivity.class);
                    // Needed because mContext is not necessarily an Activity; each matching entry
                    // in the list launches the activity once.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    private class StoppedState extends AbstractStoppedState implements AdvertisingIdMethods {
        @Override
        public void start() {
            // Hands this manager to ActionRequiredManager as a handler; start() and stop() hold
            // the manager's lock around this transition.
            mActionRequiredManager.register(AdvertisingIdManager.this);
            setState(mStartedState);
        }

        @Override
        public List<RequiredAction> getPendingAction() {
            return new ArrayList<>();
        }

        @Override
        public void executedAction(List<RequiredActionType> actions) {
            // no operation required - we are stopped
        }
    }
}
