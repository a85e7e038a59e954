package com.soltenix.mobilemonitor.tracking.pause;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.soltenix.mobilemonitor.events.TraceEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Filter for trace events when Pause Mode is Active.<br/><br/>
 * Checks the Pause Mode timestamps and passes every event, <b>except</b>
 * those which timestamps are within a pause interval. Data traffic events always pass.
 */
@Singleton
public class PauseModeEventFilter implements IPauseModeEventFilter {

	// SharedPreferences key to save all timestamps
	static final String PREFS_NAME = "PREFS_TIMESTAMPS";
	
	/**
	 * 604800000 ms = 7 × 24 × 3600 × 1000. This fits in an int, which PauseModeManager needs when
	 * it casts this value to an int default.
	 */
	static final long ONE_WEEK = 604800000; 		// 7 Days (1 Week) in milliseconds
	
	// Maps the start time of pause mode (key) with the end time (value, initially 0)
	private HashMap<String, Long> pauseTimestamps =  new HashMap<String, Long>();
	private Context context;
	private long cacheExpirationTime;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	
	/**
	 * Constructor for PauseModeEventFilter class
	 * @param context Context
	 */
	@Inject
	public PauseModeEventFilter(Context context) {

		this.context = context;
		this.cacheExpirationTime = ONE_WEEK;
		
		// Get all values from sharedPreferences
		initSharedPreferences();
		// This class writes only start-time keys with long end times to this file, so the whole
		// file loads straight into the map.
		pauseTimestamps = (HashMap<String, Long>) prefs.getAll();

		if (pauseTimestamps == null) {
			pauseTimestamps =  new HashMap<String, Long>();
		}

	}
	
	/**
	 * Returns the time in milliseconds to delete old timestamps
	 * @return long
	 */
	protected long getCacheExpirationTime() {

		return cacheExpirationTime;
	}
	
	
	/**
	 * Sets the value in milliseconds to clean up the timestamp list
	 * @param cacheExpirationTime long
	 */
	public void setCacheExpirationTime(long cacheExpirationTime) {

		this.cacheExpirationTime = cacheExpirationTime;
	}

	/**
	 * Opens the private preferences file and one shared editor on first use. Every write in this
	 * class goes through that editor and is committed synchronously.
	 */
	private void initSharedPreferences() {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
		if (editor == null)
			editor = prefs.edit();
	}
	
	/**
	 * Adds a pause mode start time (when pause mode was started) and end time
	 * (when pause mode was stopped) as a pair to the HashMap. Writes the
	 * new pair in the SharedPreferences.
	 * 
	 * @param pauseStartTime
	 *            long when pause mode was started
	 * @param pauseStopTime
	 *            long when pause mode was stopped
	 */
	protected void addPauseTimestamps(long pauseStartTime, long pauseStopTime) {
		// If the list already contains starttime for active pause mode
		if (pauseTimestamps.containsValue(new Long(0))) {
			// Add pauseStopTime to start column, but only if pause mode was stopped
			if (pauseStopTime != 0) {
				// Close current pause section
				forceStopPause(pauseStartTime);
				
				// Example: with "1000"->0 open, a call (1000, 5000) first closes it as
				// "1000"->1000, then overwrites it with "1000"->5000. A second start (stop time 0)
				// while an interval is open is dropped.
				pauseTimestamps.put(pauseStartTime + "", pauseStopTime);
				editor.putLong(pauseStartTime + "", pauseStopTime);
				editor.commit();
			}
		// If list does not contain startTime
		} else {
			// With no open interval, the pair is stored as given. A stop time of 0 opens a new
			// interval.
			pauseTimestamps.put(pauseStartTime + "", pauseStopTime);
			editor.putLong(pauseStartTime + "", pauseStopTime);
			editor.commit();
		}
	}
	
	/**
	 * Forces a stopping of pause mode.
	 * @param pauseStopTime long
	 */
	protected void forceStopPause(long pauseStopTime) {

		// Closes every open interval, not just one. Replacing the values of existing keys is not a
		// structural change, so writing to the map inside this loop is allowed.
		for (Map.Entry<String, Long> entry : pauseTimestamps.entrySet()) {
			if( (new Long(0)).equals(entry.getValue()) )  {
				String pauseStartTime = entry.getKey();
				pauseTimestamps.put(pauseStartTime, pauseStopTime);
				editor.putLong(pauseStartTime, pauseStopTime);
				editor.commit();
			}
		}
	}
	
	
	/**
	 * Returns the start of an open interval, or 0 when none is open. If several are open, HashMap
	 * iteration order decides which one is returned.
	 */
	protected long getStartTimeOfActivePauseMode() {

		long startTime = 0;
		
		for (Map.Entry<String, Long> entry : pauseTimestamps.entrySet()) {
			if( entry.getValue() == 0 ) {
				startTime = Long.valueOf(entry.getKey());
				break;
			}
		}
		return startTime;
	}
	
	/**
	 * Returns the HashMap containing start and end times for pause
	 * intervals
	 * 
	 * @return HashMap<String, Long> Currently saved pause intervals
	 */
	protected HashMap<String, Long> getPauseTimestamps() {

		// Returns the live map, not a copy, so callers see later changes.
		return pauseTimestamps;
	}

	/**
	 * Delete all timestamps entries from SharedPreferences
	 */
	protected void deleteTimestampCache() {

		// The map and the whole preferences file are cleared together so they stay in step.
		pauseTimestamps.clear();
		editor.clear();
		editor.commit();
	}

	/**
	 * Clean up the timestamp cache by removing timestamps older than the cache expiration time
	 */
	protected void cleanUpTimestampCache() {

		// Actual time in milliseconds
		long now = System.currentTimeMillis();

		long endTime;
		// Removal goes through the iterator because removing from the map directly inside this
		// loop would throw ConcurrentModificationException.
		Iterator<String> it = pauseTimestamps.keySet().iterator();
		String key;

		while (it.hasNext()) {
			key = it.next();
			endTime = pauseTimestamps.get(key);
			// An open interval is treated as ending now, so it does not expire while open for any
			// non-negative expiration time. With the one-week default, an interval closed at T is
			// dropped by the first cleanup after T + 604800000.
			if (endTime == 0) {
				endTime = System.currentTimeMillis();
			}
			
			// When pause mode stop time + cache expiration time is smaller than now, remove time from cache
			if (endTime + cacheExpirationTime < now) {
				it.remove();
				editor.remove(key);
			}
		}
		// A single commit covers all removals. It also runs when nothing was removed.
		editor.commit();
	}

	/**
	 * Checks if the current timestamp occurred outside pause mode time
	 * intervals. In case an interval is currently active (no stop time exists),
	 * return false, stop checking for other entries.
	 * 
	 * @param timestamp
	 *            long current timestamp
	 * @return boolean false when timestamp lies within an interval, true
	 *         otherwise
	 */
	protected boolean isTrackingAllowed(long timestamp) {

		// Starting at true lets an empty map allow tracking. The first interval that contains the
		// timestamp ends the loop with false.
		boolean trackingAllowed = true;
		Long startTime;
		Long endTime;

		for (Map.Entry<String, Long> entry : pauseTimestamps.entrySet()) {
			startTime = new Long(entry.getKey());
			endTime = entry.getValue();

			// check for timestamps in interval
			trackingAllowed = !isTimestampInPauseInterval(timestamp, startTime, endTime);
			if (!trackingAllowed) {
				break;
			}
		}

		return trackingAllowed;
	}

	/**
	 * This mode filters events depending on the pause mode time intervals.<br/><br/>
	 * Only pass an event if:
	 * <ul>
	 *     <li>pause mode time intervals are not active</li>
	 * </ul>
	 * Afterwards the cache is cleaned up from expired timestamps.
	 *
	 * @param traceEvent
	 *          The event which timestamp is checked
	 *
	 * @return <code>true</code>: event can be added, <code>false</code>: event timestamp is within pause mode active time interval
	 */
	@Override
	public synchronized boolean isTrackingAllowedByFilterAndTimestamp(final TraceEvent traceEvent) {

		boolean trackingAllowed;
		
		switch (traceEvent.getEventType()) {

			// Always allow network traffic events to be created. The start and end-timestamp is checked in the algorithm merging them.
			case DATA_TRAFFIC_NETWORK:
				// Data traffic events return before the interval check and also before cache
				// cleanup.
				return true;
				
			// For these types, the time checked is the last comma-separated field of the extra
			// data, not the event timestamp. If that field is not a number, -1 is checked. -1 lies
			// in no closed interval but is still blocked while an interval is open.
			case URL_VISITED:
			case SEARCH_HISTORY_ENTRY:
				// Check for the last timestamp of the event
				trackingAllowed = isTrackingAllowed( extractTimestamp(traceEvent.getExtraData()) );
				break;
				
			case APP_START:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// From Lollipop on the Usage Manager is used which also logs the exact time, that the app was started.
					trackingAllowed = isTrackingAllowed( extractTimestamp(traceEvent.getExtraData()) );
				} else {
					trackingAllowed = isTrackingAllowed( traceEvent.getTimestamp() );
				}
				break;
			
			default:
				trackingAllowed = isTrackingAllowed( traceEvent.getTimestamp() );
				break;
		}
		
		// Expired intervals are pruned only after the check above has used them.
		cleanUpTimestampCache();
		
		return trackingAllowed;
	}
	
	/**
	 * Extracts the first timestamp of a traffic event.
	 * 
	 * @param extraData
	 *            The extra data containing the start and end-timestamp in the
	 *            format: start,end
	 * @return The first timestamp or -1 if no timestamp was found.
	 */
	private long extractStartTimestampOfDataTrafficEvent(String extraData) {

		long timestamp = -1;
		
		String parts[] = extraData.split(",");
		try {
			// First entry of the extra data
			timestamp = new Long(parts[0]);
		} catch (NumberFormatException e) {}
		
		return timestamp;
	}
	
	/**
	 * Extracts a single timestamp of an event.
	 * 
	 * @param extraData
	 *            The extra data containing the start and end-timestamp in the
	 *            format: start,end
	 * @return The end-timestamp or -1 if no timestamp was found.
	 */
	private long extractTimestamp(String extraData) {

		// Example: "1000,2000" gives 2000 and "abc" gives -1.
		long timestamp = -1;
		
		String parts[] = extraData.split(",");
		try {
			// last entry is the timestamp
			timestamp = new Long(parts[parts.length - 1]);
		} catch (NumberFormatException e) {}
		
		return timestamp;
	}

	/**
	 * Returns true if the timestamp is inside a pause mode interval or the
	 * interval has no stop time yet. Returns false if pause start time is
	 * equal zero.
	 * 
	 * @param timestamp
	 * @param pauseStartTime
	 * @param pauseStopTime
	 * @return boolean
	 */
	protected boolean isTimestampInPauseInterval(long timestamp, long pauseStartTime,
			long pauseStopTime) {
		// A start time of 0 never blocks tracking. Bounds are exclusive: for the interval
		// 1000–5000, timestamps 1000 and 5000 pass and 3000 does not. An open interval (stop 0)
		// blocks every timestamp, including those before its start.
		if (pauseStartTime == 0)
			return false;
				
		// Check intervals  or has stop time
		if ((pauseStartTime < timestamp && timestamp < pauseStopTime) || pauseStopTime == 0) {
			return true;
		}

		return false;
	}

}
