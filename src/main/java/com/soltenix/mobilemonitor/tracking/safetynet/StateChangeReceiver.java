package com.soltenix.mobilemonitor.tracking.safetynet;

/**
 * Register/Unregister a receiver for changes related to the tracking state.
 * These changes include the start/stop of the tracking service as well as
 * updates of remote configuration parameters.
 *
 * @see StateChangeListener
 */
public interface StateChangeReceiver {
    /**
     * unregister takes no listener, so SafetyNetManager pairs each register with one unregister on
     * stop.
     */
    void register(StateChangeListener changeListener);

    void unregister();
}
