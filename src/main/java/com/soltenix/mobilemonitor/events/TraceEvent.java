package com.soltenix.mobilemonitor.events;

/**
 * One tracked event: its type, when it happened, the user it belongs to and its extra data,
 * written to the log file as one CSV line.
 */
public interface TraceEvent {

    EventType getEventType();

    long getTimestamp();

    String getExtraData();

    void setExtraData(String extraData);

    String getUserId();

    String setUserId(String userId);

    String toCsvLine();
}
