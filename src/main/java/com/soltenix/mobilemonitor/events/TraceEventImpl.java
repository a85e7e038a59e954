/*
 * Represents one traced event for a given user and renders it as a CSV line: timestamp, then the
 * signed event type id, then any extra data. Each constructor stores the event type through the
 * parent, records the user id, and optionally attaches extra data as a single string or an array,
 * which the parent handles.
 */
package com.soltenix.mobilemonitor.events;

import com.soltenix.mobilemonitor.common.CommonValues;

import java.util.Locale;

/**
 * This is the implementation of an abstract trace event
 */
public class TraceEventImpl extends AbstractTraceEvent {

	public TraceEventImpl(EventType eventType, String currentUserId) {
		super(eventType);
		setUserId(currentUserId);
	}

	/**
	 * Chains to the two-argument constructor, so the event type and user are set before the extra
	 * data is attached.
	 */
	public TraceEventImpl(EventType eventType, String eventData, String currentUserId) {
		this(eventType, currentUserId);
		setExtraData(eventData);
		setUserId(currentUserId);
	}

	public TraceEventImpl(EventType eventType, String[] eventData, String currentUserId) {
		this(eventType, currentUserId);
		setExtraDataArray(eventData);
		setUserId(currentUserId);
	}

	@Override
	public String toCsvLine() {
		StringBuilder str = new StringBuilder();
		str.append(this.getTimestamp());
		str.append(',');
		int eventId = this.getEventType().getTypeId();
		// The magnitude is formatted with the shared short number format, and the minus sign is
		// put back in front afterwards, so a negative id keeps its sign ahead of the formatted
		// digits.
		if (eventId < 0)
			eventId = eventId * -1;

		StringBuffer eventIdString = new StringBuffer(String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, eventId));
		if (this.getEventType().getTypeId() < 0)
			eventIdString.insert(0, "-");

		str.append(eventIdString.toString());

		if (this.extraData != null && this.extraData.length() > 0) {
			str.append(',');
			str.append(this.extraData);
		}
		return str.toString();
	}

	@Override
	public String getUserId() {
		return currentUserId;
	}

	@Override
	public String setUserId(String currentUserId) {
		this.currentUserId = currentUserId;

		return this.currentUserId;
	}
}
