package com.soltenix.mobilemonitor.events;

/**
 * Types of the tracked events. The type id is written into each log line and names the
 * configuration switches E%02d and E%02d_INTERVAL that turn an event type on and set its interval.
 */
public enum EventType {

    INVALID(0),
    SERVICE_EVENT(1),
    APP_START(2),
    URL_VISITED(3),
    SEARCH_HISTORY_ENTRY(4),
    BLUETOOTH_STATUS(5),
    DATA_TRAFFIC_NETWORK(23);

    private final int typeId;

    EventType(final int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
