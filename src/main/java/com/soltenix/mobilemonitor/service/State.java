package com.soltenix.mobilemonitor.service;

/**
 * The different possible states of the TrackingService.
 */
public enum State {

    /**
     * Lifecycle states of the tracking service, from STOPPED to KILLED.
     */
    STOPPED,
    STARTING,
    NOT_REGISTERED,
    REGISTERING,
    RUNNING,
    PAUSED,
    KILLING,
    KILLED,
}
