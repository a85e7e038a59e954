package com.soltenix.mobilemonitor.events;

import java.util.List;

/**
 * Collects the tracked events until the LoggingTask writes them down.
 */
public interface EventManager {

    void add(TraceEvent event);

    boolean eventsAvailable();

    /**
     * Hands over every event collected so far; they are no longer held here afterwards.
     */
    List<TraceEvent> getCurrentlyTrackedEvents();
}
