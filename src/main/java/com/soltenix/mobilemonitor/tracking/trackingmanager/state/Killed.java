/*
 * State reporting KILLED that overrides only getState, so every other call falls back to
 * BaseState's defaults.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

public class Killed extends BaseState {

    public Killed(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.KILLED;
    }
}
