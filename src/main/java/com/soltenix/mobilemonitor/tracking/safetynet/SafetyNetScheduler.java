package com.soltenix.mobilemonitor.tracking.safetynet;

/**
 * SafetyNetManager stores the result of scheduleOnExecuteIn as its next execution and cancels via
 * cancelLastSchedule.
 */
public interface SafetyNetScheduler {
    void register(ScheduleListener mScheduleListener);

    void unregister();

    /**
     * Schedule {@link ScheduleListener#onExecute}.
     *
     * @param timestampInMillis UTC time in milliseconds
     */
    void scheduleOnExecuteAt(long timestampInMillis);

    /**
     * Schedule {@link ScheduleListener#onExecute()}.
     *
     * @param seconds amount of seconds
     * @return timestamp in UTC milliseconds when to schedule {@link ScheduleListener#onExecute()}
     */
    long scheduleOnExecuteIn(long seconds);

    /**
     * Cancel schedule started by {@link #scheduleOnExecuteAt(long)} or {@link #scheduleOnExecuteIn(long)}.
     */
    void cancelLastSchedule();
}
