/*
 * State reporting KILLING; like Killed, it overrides only getState, so all other calls use
 * BaseState's defaults.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

public class Killing extends BaseState {

    public Killing(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.KILLING;
    }
}
