package com.soltenix.mobilemonitor.events;

/**
 * Holds the values every trace event has. The timestamp is the time of creation unless it is set.
 */
public abstract class AbstractTraceEvent implements TraceEvent {

    private final EventType eventType;
    private long timestamp;
    protected String extraData;
    protected String currentUserId;

    protected AbstractTraceEvent(final EventType eventType) {
        this.eventType = eventType;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * Joins the values with commas, the separator of the log's CSV lines.
     */
    public void setExtraDataArray(final String[] extraData) {
        this.extraData = extraData == null ? null : String.join(",", extraData);
    }

    @Override
    public String getUserId() {
        return currentUserId;
    }

    @Override
    public String setUserId(final String userId) {
        this.currentUserId = userId;
        return currentUserId;
    }
}
