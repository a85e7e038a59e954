package com.soltenix.mobilemonitor.events;

import android.content.Context;

import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps an event only when the configuration enables its type and the pause filter lets it
 * through. Thread-safe: events come from tasks, receivers and the UI.
 */
public class EventManagerImpl implements EventManager {

    private static EventManagerImpl instance;

    @Inject
    IPauseModeEventFilter pauseModeEventFilter;

    private final List<TraceEvent> events = new ArrayList<>();

    EventManagerImpl() {
    }

    public static synchronized EventManagerImpl getInstance(final Context context) {
        if (instance == null) {
            instance = new EventManagerImpl();
            DaggerManager.getInstance(context).inject(instance);
        }
        return instance;
    }

    @Override
    public void add(final TraceEvent event) {
        if (Configuration.isEnabled(event.getEventType())
                && pauseModeEventFilter.isTrackingAllowedByFilterAndTimestamp(event)) {
            synchronized (events) {
                events.add(event);
            }
        }
    }

    @Override
    public boolean eventsAvailable() {
        synchronized (events) {
            return !events.isEmpty();
        }
    }

    @Override
    public List<TraceEvent> getCurrentlyTrackedEvents() {
        synchronized (events) {
            List<TraceEvent> tracked = new ArrayList<>(events);
            events.clear();
            return tracked;
        }
    }
}
