/*
 * The state held while a posted StartCmd runs; it reports STARTING and otherwise keeps BaseState's
 * behaviour.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

/**
 * While the StartCmd decides where the tracking goes.
 */
public class Starting extends BaseState {

    public Starting(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.STARTING;
    }
}
