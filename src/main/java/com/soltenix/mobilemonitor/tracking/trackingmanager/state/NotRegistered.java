/*
 * The state before registration. activateDevice switches the TrackingManager to Registering at
 * once and hands the registration itself to a RegistrationCmd posted on the tracking queue, so the
 * caller returns before any network request runs.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.command.RegistrationCmd;

/**
 * The device waits for its registration with the PIN the user enters.
 */
public class NotRegistered extends BaseState {

    public NotRegistered(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.NOT_REGISTERED;
    }

    @Override
    public void activateDevice(String pinCode, PrivacyPolicyApprovalState approvalStatus, DeviceType deviceType,
                               ITrackingService.IActivateDeviceCallback callback) {
        initialize();
        // The state changes before the command is posted, so a second activateDevice that arrives
        // meanwhile reaches Registering rather than this state.
        mTrackingManager.setState(new Registering(mTrackingManager));
        mTrackingManager.getQueue().post(new RegistrationCmd(pinCode, approvalStatus, deviceType, callback,
                mRegistrationManager, mTrackingManager, mContext, mTaskScheduler, mEventManager));
    }
}
