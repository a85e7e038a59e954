package com.soltenix.mobilemonitor.events;

import com.soltenix.mobilemonitor.common.CommonValues;

import java.util.Locale;

/**
 * An event about the meter itself (errors, information, debug output), logged whatever the
 * configuration enables.
 */
public class ServiceEvent extends AbstractTraceEvent {

    public enum ServiceEventType {
        DEBUG, INFO, ERROR
    }

    private final ServiceEventType serviceEventType;

    public ServiceEvent(final ServiceEventType serviceEventType, final String currentUserId) {
        super(EventType.SERVICE_EVENT);
        this.serviceEventType = serviceEventType;
        setUserId(currentUserId);
    }

    public ServiceEvent(final ServiceEventType serviceEventType, final String message, final String currentUserId) {
        this(serviceEventType, currentUserId);
        setExtraData(message);
    }

    /**
     * "timestamp,01,TYPE[,message]"; line breaks in the message become spaces, so the event stays
     * one line of the log.
     */
    @Override
    public String toCsvLine() {
        StringBuilder line = new StringBuilder()
                .append(getTimestamp())
                .append(',')
                .append(String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, getEventType().getTypeId()))
                .append(',')
                .append(serviceEventType);
        if (extraData != null && extraData.length() > 0) {
            line.append(',').append(extraData.replaceAll("[\\r\\n]+", " ").trim());
        }
        return line.toString();
    }
}
