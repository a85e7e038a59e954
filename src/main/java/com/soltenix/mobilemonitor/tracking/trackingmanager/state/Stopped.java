package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.command.StartCmd;

/**
 * Before the start, and after a failed one. start() hands the decision to the StartCmd on the
 * tracking queue.
 */
public class Stopped extends BaseState {

    public Stopped(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.STOPPED;
    }

    @Override
    public void start() {
        initialize();
        mTrackingManager.setState(new Starting(mTrackingManager));
        mTrackingManager.getQueue().post(new StartCmd(mTrackingManager, mStartStopManager, mConfiguration,
                mPauseModeManager, mKillSwitchManager));
    }
}
