package com.soltenix.mobilemonitor.tracking.pause;

import com.soltenix.mobilemonitor.events.TraceEvent;

/**
 * Defines an interface which checks whether an event may be tracked, based on the pause mode timestamps.
 */
public interface IPauseModeEventFilter {
    /**
     * Returns true when the event may be recorded, false when its time falls inside a pause
     * interval.
     */
    boolean isTrackingAllowedByFilterAndTimestamp(final TraceEvent traceEvent);
}
