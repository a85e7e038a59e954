/*
 * Keeps an append-only JSON log of waypoints, each a timestamped event type with a message, behind
 * a synchronized singleton. Each add and each remove reads the whole stored list, changes it, and
 * writes it back while holding the instance lock, so that concurrent callers do not lose each
 * other's changes. Service-level waypoint types are translated into the matching waypoint types
 * before they are stored. getAll reads under the same lock but returns the deserialized list
 * itself.
 */
package com.soltenix.mobilemonitor.filemanager;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.service.ServiceWaypointType;

import java.util.ArrayList;
import java.util.List;

public class WaypointManager extends AbstractJsonFileManager {

	/**
	 * Replaces the singleton unconditionally and without the class lock, so later getInstance
	 * calls return this new instance.
	 */
	public static WaypointManager getInstanceForTest(final Context context) {
		return instance = new WaypointManager(context);
	}

	public enum WaypointType {
        INITIALIZED,
        CONFIGURED,
        CONFIGURATION_FAILED,
        SURVEY_COMPLETED,
        SURVEY_STARTED,
        NOTIFICATION_OPENED,
        NOTIFICATION_DISMISSED,
        APP_USAGE_ACCESS_GRANTED,
        APP_USAGE_ACCESS_REVOKED,
        PRIVATE_MODE_ACTIVATED,
        PRIVATE_MODE_STOPPED,
        PRIVATE_MODE_EXTENDED,
        KILL_SIGNAL_RECEIVED,
        AUDIO_MATCHING_MODULE_LAUNCHED,
        MICROPHONE_ACCESS_GRANTED,
        MICROPHONE_ACCESS_REVOKED,
        AUDIO_MATCHING_STARTED,
        AUDIO_MATCHING_STOPPED,
        AUDIO_MATCHING_USER_ENABLED,
        AUDIO_MATCHING_USER_DISABLED,
        TRACKING_PAUSED, 			// Pausing of tracking via preference
        VPN_ACTIVE, 				// VPN Service is running
        VPN_INACTIVE, 				// VPN Service is not running
		BATTERY_SAVER_ACTIVE,		// Android Battery Saver activated
		BATTERY_SAVER_INACTIVE,
		ACCESSIBILITY_ACCESS_GRANTED, // Accessibility permission granted
		ACCESSIBILITY_ACCESS_REVOKED, // Accessibility permission revoked
		ACTION_REQUIRED_NOTIFICATION_DISMISSED, // Activation notification advanced settings clicked
		ACTION_REQUIRED_NOTIFICATION_OPENED, // Activation notification advanced settings opened
		VPN_ACTIVATION_DISMISSED, // Activation notification advanced settings clicked
		VPN_ACTIVATION_OPENED, // Activation notification advanced settings opened
		VPN_INSTALLATION_DISMISSED,  // VPN Permission declined by the user via system dialog
		VPN_INSTALLATION_OPENED,  // VPN Permission dialog opened (by app or any other app)
		VPN_INSTALLATION_REJECTED,	// VPN Permission rejected via dashboard (because user thinks it is not allowed)
		VPN_INSTALLED,
		VPN_REINSTALLED, 	// VPN Permission restarted from dashboard
		APP_USAGE_ACTIVATION_OPENED, // Activation notification usage stats opened
		APP_USAGE_ACTIVATION_DISMISSED, // Activation notification usage stats settings clicked
		ADVERTISING_ID_ACTIVATION_OPENED,
		ADVERTISING_ID_ACTIVATION_DISMISSED,
		PRIVATE_DNS_OPENED, // info dialog private dns opened
		PRIVATE_DNS_MANUALLY_SET, // info dialog private dns opened, right panel private dns set
		PRIVATE_DNS_CANCELLED, // info dialog private dns cancelled
		PRIVATE_DNS_NOT_MANUALLY_SET, // info dialog private dns, right panel not manually set
		ACCESSIBILITY_ACTIVATION_OPENED, // Activation notification accessibility settings opened
		ACCESSIBILITY_ACTIVATION_DISMISSED, // Activation notification accessibility settings clicked
        KENSHI_RULES_DOWNLOAD_SUCCESS,
        KENSHI_RULES_DOWNLOAD_FAILED,
		IGNORE_BATTERY_OPTIMIZATION_OPENED, // Ignore battery optimizations dialog opened
		IGNORE_BATTERY_OPTIMIZATION_DISABLED,
		IGNORE_BATTERY_OPTIMIZATION_ENABLED,
        AUDIO_TRACKING_MEMBER_TAG_CHANGED
	}

	/**
	 * Captures the wall-clock time at construction, and it is this timestamp, together with the
	 * type, that remove later uses to find the entry.
	 */
	public static final class Waypoint {
		public static final String WAYPOINT = "WAYPOINT";

		public final long timestamp;
		public final WaypointType type;
		public final String message;

		public Waypoint(final WaypointType type, final String message) {
			this.timestamp = System.currentTimeMillis();
			this.type = type;
			// A null message is stored as an empty string, so message is never null after
			// construction.
			if (message != null) {
				this.message = message;
			} else {
				this.message = "";
			}
		}

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder();
			b.append(timestamp);
			b.append(", ");
			b.append(type);
			// The message is never null here, so a waypoint with an empty message still ends with
			// a trailing separator, as in "123, INITIALIZED, ".
			if (message != null) {
				b.append(", ");
				b.append(message);
			}
			return b.toString();
		}
	}

	/**
	 * The JSON root object, whose only field holds the stored list.
	 */
	public class Waypoints {
		private List<Waypoint> waypoints;
	}

	private static final String sLOG_TAG = WaypointManager.class.getName();

	private static WaypointManager instance;

	private WaypointManager(final Context context) {
		super(context);
	}

	public static synchronized WaypointManager getInstance(final Context context) {
		if (instance == null) {
			instance = new WaypointManager(context);
		}
		return instance;
	}

	/**
	 * Returns the stored list, or a new empty list when the file is missing or unreadable.
	 */
	public List<Waypoint> getAll() {
		Waypoints waypoints = new Waypoints();
		waypoints.waypoints = new ArrayList<>();

		synchronized (this) {
			Waypoints storedWaypoints = read(Waypoints.class);
			if (storedWaypoints != null) {
				waypoints = storedWaypoints;
			}
		}
		return waypoints.waypoints;
	}

	/**
	 * Rejects null through the assertion helper before taking the lock.
	 */
	public void add(final Waypoint waypoint) {
		CommonUtils.assertNotNull(waypoint, sLOG_TAG + ": Passing 'null' as parameter is not allowed.");
		synchronized (this) {
			Waypoints waypoints = read(Waypoints.class);

			// When read returns null because the file is missing or cannot be parsed, the file is
			// rewritten holding only this waypoint.
			if (waypoints != null) {
				waypoints.waypoints.add(waypoint);
			} else {
				waypoints = new Waypoints();
				waypoints.waypoints = new ArrayList<>();
				waypoints.waypoints.add(waypoint);
			}
			write(waypoints);
		}
	}

	/**
	 * The nested call to add re-enters the same monitor, which Java allows, so the translation and
	 * the write happen under one lock hold.
	 */
	public void add(ServiceWaypointType stypes) {
		synchronized (this) {
			switch (stypes) {
				// Each listed service type maps to the waypoint type of the same name, with an
				// empty message.
				case ACTION_REQUIRED_NOTIFICATION_DISMISSED:
					add(new Waypoint(WaypointManager.WaypointType.ACTION_REQUIRED_NOTIFICATION_DISMISSED, ""));
					break;
				case ACTION_REQUIRED_NOTIFICATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.ACTION_REQUIRED_NOTIFICATION_OPENED, ""));
					break;
				case VPN_ACTIVATION_DISMISSED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_ACTIVATION_DISMISSED, ""));
					break;
				case VPN_ACTIVATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_ACTIVATION_OPENED, ""));
					break;
				case VPN_INSTALLATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_INSTALLATION_OPENED, ""));
					break;
				case VPN_INSTALLATION_REJECTED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_INSTALLATION_REJECTED, ""));
					break;
				case VPN_INSTALLED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_INSTALLED, ""));
					break;
				case VPN_REINSTALLED:
					add(new Waypoint(WaypointManager.WaypointType.VPN_REINSTALLED, ""));
					break;
				case APP_USAGE_ACTIVATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.APP_USAGE_ACTIVATION_OPENED, ""));
					break;
				case APP_USAGE_ACTIVATION_DISMISSED:
					add(new Waypoint(WaypointManager.WaypointType.APP_USAGE_ACTIVATION_DISMISSED, ""));
					break;
				case ADVERTISING_ID_ACTIVATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.ADVERTISING_ID_ACTIVATION_OPENED, ""));
					break;
				case ADVERTISING_ID_ACTIVATION_DISMISSED:
					add(new Waypoint(WaypointManager.WaypointType.ADVERTISING_ID_ACTIVATION_DISMISSED, ""));
					break;
				case ACCESSIBILITY_ACTIVATION_OPENED:
					add(new Waypoint(WaypointManager.WaypointType.ACCESSIBILITY_ACTIVATION_OPENED, ""));
					break;
				case ACCESSIBILITY_ACTIVATION_DISMISSED:
					add(new Waypoint(WaypointManager.WaypointType.ACCESSIBILITY_ACTIVATION_DISMISSED, ""));
					break;
				// Any service type not listed above records nothing.
				default:
					break;
			}
		}
	}

	/**
	 * Matches on timestamp and type only, ignoring the message. If several entries match, the loop
	 * keeps the last one, and only that single entry is removed.
	 */
	public void remove(final Waypoint waypoint) {
		synchronized (this) {
			Waypoint tempWP = null;
			Waypoints waypoints = read(Waypoints.class);

			if (waypoints != null) {
				for (Waypoint wp : waypoints.waypoints) {
					if (wp.timestamp == waypoint.timestamp) {
						if (wp.type == waypoint.type) {
							tempWP = wp;
						}
					}
				}
			}
			// The file is rewritten only when a match was found, so removing an unknown waypoint
			// leaves the file untouched.
			if (tempWP != null) {
				waypoints.waypoints.remove(tempWP);
				write(waypoints);
			}
		}
	}

	@Override
	protected String getDefaultFilename() {
		return CommonValues.WAYPOINT_FILENAME;
	}
}
