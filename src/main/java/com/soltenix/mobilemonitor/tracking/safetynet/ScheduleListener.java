package com.soltenix.mobilemonitor.tracking.safetynet;

/**
 * Listen to a scheduled event.
 */
public interface ScheduleListener {
    /**
     * Method will be called if the scheduled time has been passed,
     * see {@link SafetyNetScheduler}.
     */
    void onExecute();
}
