package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.events.EventType;

/**
 * A unit of work that the TaskScheduler runs once or repeatedly.
 */
public interface ServiceTask extends Runnable {

    enum State {
        INIT, STARTED, FINISHED, ERROR
    }

    void maintenance();

    TaskException getTaskException();

    Context getContext();

    /**
     * Time of the last run, in ms.
     */
    long getTimestamp();

    /**
     * Number of runs so far.
     */
    long getCounter();

    State getTaskState();

    void restoreValues();

    void updateValues();

    boolean isEnabled();

    /**
     * The event types this task records; it is scheduled only if the configuration enables one.
     */
    EventType[] getEventTypes();

    boolean isRepeatable();

    /**
     * Interval between two runs in ms; for a one-time task the delay before it runs.
     */
    int getInterval();

    /**
     * Delay before the first run of a repeatable task in ms.
     */
    int getInitialDelay();
}
