package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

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
        mTrackingManager.setState(new Killing(mTrackingManager));
        mTrackingManager.getQueue().post(new KillCmd(mTrackingManager, mStartStopManager, mKillSwitchManager));
    }
}
