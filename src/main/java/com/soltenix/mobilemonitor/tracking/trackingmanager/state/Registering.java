/*
 * The state held while a posted RegistrationCmd runs; it reports REGISTERING and otherwise keeps
 * BaseState's behaviour.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

/**
 * While the RegistrationCmd registers the device.
 */
public class Registering extends BaseState {

    public Registering(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.REGISTERING;
    }
}
