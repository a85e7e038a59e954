/*
 * The running state. It starts pause mode and moves to Paused, passes required-action and
 * attestation calls to their managers, and on a kill signal moves to Killing and posts a KillCmd
 * on the tracking queue. Paused extends this class, so these behaviours also hold while paused.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.command.KillCmd;

import java.util.List;

/**
 * The device is registered and tracks.
 */
public class Running extends Debug {

    public Running(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.RUNNING;
    }

    @Override
    public void startPauseTracking(String activityName, int intentFlags) {
        initialize();
        mPauseModeManager.startPauseTracking(activityName, intentFlags);
        mTrackingManager.setState(new Paused(mTrackingManager));
        // a pause with an end time (the pause dialog's cd_end) ends by itself then, unless it was
        // resumed or another pause began before
        final SharedPreferences prefs = mContext.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
        // 0 means the dialog stored no end time, so the pause is open-ended and nothing is
        // scheduled.
        final long end = prefs.getLong("cd_end", 0);
        if (end > 0) {
            // The delay is the time left until the end. For example, an end one hour ahead gives a
            // delay of about 3600000 ms, while an end already past gives a negative delay, which
            // the Handler treats as zero.
            mTrackingManager.getQueue().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // end belongs to this pause. A resume removes cd_end, so the read gives 0, and
                    // a later pause with another end time changes the value; in both cases the
                    // check fails and the stale timer does nothing.
                    if (prefs.getLong("cd_end", 0) == end) {
                        mTrackingManager.stopPauseTracking();
                    }
                }
            }, end - System.currentTimeMillis());
        }
    }

    @Override
    public List<RequiredAction> getPendingAction() {
        initialize();
        return mActionRequiredManager.getPendingAction();
    }

    @Override
    public void executedAction(List<RequiredActionType> clientExecutedAction) {
        initialize();
        mActionRequiredManager.executedAction(clientExecutedAction);
    }

    @Override
    public void requestDeviceAttestation() {
        initialize();
        mSafetyNetManager.requestDeviceAttestation();
    }

    @Override
    public void onKillSignalReceived() {
        initialize();
        // The state switches to Killing before the KillCmd is posted, so any call that arrives
        // while the command waits on the queue meets Killing.
        mTrackingManager.setState(new Killing(mTrackingManager));
        mTrackingManager.getQueue().post(new KillCmd(mTrackingManager, mStartStopManager, mKillSwitchManager));
    }
}
