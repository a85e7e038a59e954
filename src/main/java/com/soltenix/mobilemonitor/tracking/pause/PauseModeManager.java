package com.soltenix.mobilemonitor.tracking.pause;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;
import com.soltenix.mobilemonitor.common.notificationscheduler.NotificationInfo;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manager for handling pause mode.
 */
@Singleton
public class PauseModeManager implements ILifecycle, IPauseModeManager {

	private final String LOG_TAG = PauseModeManager.class.getName();

	/**
	 * Configuration key under which the pause mode status is persisted.
	 */
	public static final String KEY_IS_PAUSE_TRACKING = "KEY_IS_PAUSE_TRACKING"; //$NON-NLS-1$
	
	/**
	 * Holds a time as a decimal string. It is reset to "0" when pause stops or the device shuts
	 * down.
	 */
	private static final String KEY_PAUSE_START_TIME = "KEY_PAUSE_START_TIME";
	public static final String ACTION_PAUSE_STOP_PAUSE_TRACKING = "com.soltenix.mobilemonitor.app.intent.action.STOP_PAUSE_TRACKING"; //$NON-NLS-1$
	public static final String ACTION_PAUSE_EXTEND_TRACKING = "com.soltenix.mobilemonitor.app.intent.action.EXTEND_PAUSE_TRACKING"; //$NON-NLS-1$
	protected static final String ACTION_PAUSE_NOTIFICATION_DISMISSED = "com.soltenix.mobilemonitor.app.intent.action.PAUSE_NOTIFICATION_DISMISSED"; //$NON-NLS-1$
	private static final String ACTION_PAUSE_NOTIFICATION_CLICKED = "com.soltenix.mobilemonitor.app.intent.action.PAUSE_NOTIFICATION_CLICKED"; //$NON-NLS-1$
	private static final String KEY_ON_PAUSE_NOTIFICATION_ACTIVITY_NAME = "KEY_ON_PAUSE_NOTIFICATION_ACTIVITY_NAME"; //$NON-NLS-1$
	private static final String KEY_ON_PAUSE_NOTIFICATION_INTENT_FLAGS = "KEY_ON_PAUSE_NOTIFICATION_INTENT_FLAGS"; //$NON-NLS-1$
	
	private final INotificationScheduler scheduler;
	private final LocalBroadcastManager localBroadcastManager;
	private final Context ctx;
	private final IConfiguration configuration;
	private ILifecycle state;

	// Notification interval in ms while pause mode is active
	private static final String KEY_PAUSE_MODE_NOTIFICATION_INTERVAL = "PAUSEMODENOTIFICATIONINTERVAL"; //$NON-NLS-1$
	private static final int DEFAULT_NOTIFICATION_INTERVAL = 15 * 1000; // 15 seconds	
	/**
	 * This value and the pause fields below are static, so every instance in the process shares
	 * them.
	 */
	private static long notificationInterval = DEFAULT_NOTIFICATION_INTERVAL;
	private static final String KEY_PAUSE_FILTER_CACHE_EXPIRATION_TIME = "PAUSEFILTERCACHEEXPIRATIONTIME"; //$NON-NLS-1$
	private long scheduleID;

	private PauseModeEventFilter pauseModeEventFilter;

	// Variable to save pause mode is on/off status
	private static boolean pauseTracking = false;

	/**
	 * Restored in the constructor from the filter's open interval, so stopping after a restart
	 * still closes the interval that was open. It is 0 when no interval is open.
	 */
	private static long pauseStartTime;

	private final ICommonUtils mCommonUtils;

	private final ILifecycle startedState;

	private final ILifecycle stoppedState;

	private final WaypointManager waypointManager;
	
	@Inject
	public PauseModeManager(final INotificationScheduler scheduler, final LocalBroadcastManager localBroadcastManager, 
			final Context ctx, final WaypointManager waypointManager, final IConfiguration configuration,
			final ICommonUtils commonUtils, final IPauseModeEventFilter pauseModeEventFilter) {
		super();
		this.scheduler = scheduler;
		this.localBroadcastManager = localBroadcastManager;

		this.ctx = ctx;
		this.waypointManager = waypointManager;
		this.configuration = configuration;
		this.mCommonUtils = commonUtils;
		// This cast requires the bound IPauseModeEventFilter to be a PauseModeEventFilter. Any
		// other implementation throws ClassCastException here.
		this.pauseModeEventFilter = (PauseModeEventFilter) pauseModeEventFilter;
		this.startedState = new StartedState();
		this.stoppedState = new StoppedState();
		pauseStartTime = this.pauseModeEventFilter.getStartTimeOfActivePauseMode();
		
		// Starts in the stopped state; receivers are registered only on start().
		setState(this.stoppedState);
	}
	
	/**
	 * Provide the current notification interval in milliseconds. The interval is set by the configuration or using the defaults set here.
	 * @return The interval in milliseconds
	 */
	protected long getNotificationInterval() {
		return notificationInterval;
	}

	/**
	 * Load configuration and updates the notification interval and cache
	 * expiration time, cancelling the notification scheduler.
	 */
	private void onConfigUpdate() {
		// Both settings are read as int, so configured values top out at 2147483647 ms, about 24.8
		// days. The one-week default of 604800000 ms fits.
		notificationInterval = configuration.getIntSetting(KEY_PAUSE_MODE_NOTIFICATION_INTERVAL, DEFAULT_NOTIFICATION_INTERVAL);
		pauseModeEventFilter.setCacheExpirationTime(configuration.getIntSetting(KEY_PAUSE_FILTER_CACHE_EXPIRATION_TIME, (int) PauseModeEventFilter.ONE_WEEK));
		// Pause state comes from persisted configuration, not from the static field.
		pauseTracking = configuration.getBooleanSetting(KEY_IS_PAUSE_TRACKING);
		
		// Stop the scheduler in case anything changed.
		scheduler.cancel(scheduleID);
		
		if(pauseTracking) {
			// Remove a pending pause notification
			mCommonUtils.removeNotification(ctx, CommonValues.PAUSE_MODE_NOTIFICATION_ID);
			
			try {
				Long.parseLong(configuration.getSetting(KEY_PAUSE_START_TIME));
			} catch (Exception e) { LeoLog.d(LOG_TAG, "Can't parse startTime."); } //$NON-NLS-1$
		}
		
		LeoLog.d(LOG_TAG, String.format("Configuration update received - %s", notificationInterval)); //$NON-NLS-1$
	}
	
	/**
	 * Start the pause mode tracking. Stores the activity to start when the
	 * pause notification is clicked and records the pause start time.
	 * 
	 * @param activityName The activity to start if the notification is clicked
	 * @param intentFlags The intent flags for the given activity          
	 */
	public synchronized void startPauseTracking(String activityName,
			int intentFlags) {
		configuration.persist(ctx, KEY_ON_PAUSE_NOTIFICATION_ACTIVITY_NAME, activityName);
		configuration.persist(ctx, KEY_ON_PAUSE_NOTIFICATION_INTENT_FLAGS, intentFlags + ""); //$NON-NLS-1$
		
		WaypointManager.Waypoint waypoint = new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_MODE_ACTIVATED, null);
		waypointManager.add(waypoint);
		
		// The same start time is kept in memory so stopPauseTracking can close exactly this
		// interval in the filter.
		pauseStartTime = System.currentTimeMillis();
		pauseModeEventFilter.addPauseTimestamps(pauseStartTime, 0);
		
		pauseTracking = true;
		configuration.persist(ctx, KEY_PAUSE_START_TIME, (System.currentTimeMillis()+notificationInterval) + ""); //$NON-NLS-1$
		configuration.persist(ctx, KEY_IS_PAUSE_TRACKING, pauseTracking);

		// The pause notification, shown once the interval has passed and again that long after it
		// is dismissed; its clicks and dismissals come back as the local broadcasts of start().
		Notification notification = new NotificationCompat.Builder(ctx, CommonValues.CHANNEL_ID).setSmallIcon(R.drawable.icon_notification)
				.setContentTitle(ctx.getText(R.string.notificationPauseTitle))
				.setContentText(ctx.getText(R.string.notificationPauseText)).build();
		scheduleID = scheduler.schedule(new NotificationInfo.Builder(ctx, notification, CommonValues.PAUSE_MODE_NOTIFICATION_ID)
				.setBroadcastActionClicked(ACTION_PAUSE_NOTIFICATION_CLICKED).setBroadcastActionDismissed(ACTION_PAUSE_NOTIFICATION_DISMISSED)
				.setScheduleTime(System.currentTimeMillis() + notificationInterval).setRepeatInterval(notificationInterval)
				.build());
	}

	/**
	 * Stops the pause mode tracking.
	 */
	public synchronized void stopPauseTracking() {
		WaypointManager.Waypoint waypoint = new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_MODE_STOPPED, null);
		waypointManager.add(waypoint);

		long now = System.currentTimeMillis();	
		// Closes the interval keyed by pauseStartTime. If the filter has no open interval, this
		// stores a new closed pair instead.
		pauseModeEventFilter.addPauseTimestamps(pauseStartTime, now);
		
		pauseTracking = false;
		
		// Remove pending notification
		mCommonUtils.removeNotification(ctx, CommonValues.PAUSE_MODE_NOTIFICATION_ID);
		scheduler.cancel(scheduleID);

		configuration.persist(ctx, KEY_PAUSE_START_TIME, "0"); //$NON-NLS-1$
		configuration.persist(ctx, KEY_IS_PAUSE_TRACKING, pauseTracking);
	}
	
	/* (non-Javadoc)
	 * @see com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager#isPauseTracking()
	 */
	@Override
	public synchronized boolean isPauseTracking() {
		// Re-reads persisted configuration on every call and overwrites the static field with it.
		pauseTracking = configuration.getBooleanSetting(KEY_IS_PAUSE_TRACKING);
		return pauseTracking;
	}

	/**
	 * Starts the activity stored for the pause notification with the stored
	 * intent flags.
	 * 
	 * @param intent Intent
	 */
	private void onNotificationClicked(Intent intent) {
		String activityClass = configuration.getSetting(KEY_ON_PAUSE_NOTIFICATION_ACTIVITY_NAME);
		// Written as a string by startPauseTracking and read back as an int, defaulting to 0 (no
		// flags).
		int intentFlags = configuration.getIntSetting(KEY_ON_PAUSE_NOTIFICATION_INTENT_FLAGS, 0);
		Class<?> activity;
		try {
			// If the class is not found, the stack trace is printed and no activity starts.
			activity = Class.forName(activityClass);
			Intent i = new Intent(ctx.getApplicationContext(), activity);
			i.addFlags(intentFlags);
			ctx.startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Load the Pause Timestamps from the pause mode event filter's cache
	 * @return list of PauseTimestamps
	 */
	public List<PauseTimestamp> getPauseTimestamps() {
		List<PauseTimestamp> list = new ArrayList<>();
		// The filter only ever writes keys as long + "", so parseLong accepts them.
		for (Map.Entry<String, Long> timestamps : pauseModeEventFilter.getPauseTimestamps().entrySet()) {			
			list.add(new PauseTimestamp(Long.parseLong(timestamps.getKey()), timestamps.getValue()));
		}
		return list;
	}

	public void deleteTimestampCache() {
		pauseModeEventFilter.deleteTimestampCache();
	}


	/* (non-Javadoc)
	 * @see com.soltenix.mobilemonitor.common.lifecycle.ILifecycle#start()
	 */
	@Override
	public synchronized void start() {
		// Delegates to the current state object. Only StoppedState.start and StartedState.stop are
		// overridden here.
		state.start();
	}
	
	/* (non-Javadoc)
	 * @see com.soltenix.mobilemonitor.common.lifecycle.ILifecycle#stop()
	 */
	@Override
	public synchronized void stop() {
		state.stop();
	}
	
	/* (non-Javadoc)
	 * @see com.soltenix.mobilemonitor.common.lifecycle.ILifecycle#isRunning()
	 */
	@Override
	public synchronized boolean isRunning() {
		return state.isRunning();
	}
	
	private void setState(final ILifecycle state) {
		this.state = state;
	}
	
	private class StartedState extends AbstractStartedState {

		@Override
		public void stop() {
			// Stop the pause mode
			scheduler.cancel(scheduleID);

			// Removing local listeners and the shutdown listeners on the context
			localBroadcastManager.unregisterReceiver(receiver);
			ctx.unregisterReceiver(receiver);
			
			// unregisterReceiver removes every filter registered for this receiver, on the local
			// manager and on the context.
			setState(stoppedState);
		}
	}
	
	private class StoppedState extends AbstractStoppedState {

		@Override
		public void start() {
			// Register receiver for config-updates
			localBroadcastManager.registerReceiver(receiver, new IntentFilter(CommonValues.ACTION_CONFIG_UPDATED));
			// Register other intent filters
			localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_PAUSE_NOTIFICATION_CLICKED));
			localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_PAUSE_NOTIFICATION_DISMISSED));

			// Shutdown actions are system broadcasts, so they need a Context registration. The
			// local broadcast manager only delivers in-process intents.
			ctx.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
			ctx.registerReceiver(receiver, new IntentFilter(CommonValues.QUICKBOOT_POWEROFF_ACTION));
			ctx.registerReceiver(receiver, new IntentFilter(CommonValues.HTC_QUICKBOOT_POWEROFF_ACTION));
			
			// Cancel any running notification from a previous session (for example when device was force closed)
			mCommonUtils.removeNotification(ctx, CommonValues.PAUSE_MODE_NOTIFICATION_ID);
			
			// The state switches before configuration is loaded; the receiver acts only while the
			// state is startedState.
			setState(startedState);
			
			// Set all other configuration updates
			onConfigUpdate();
		}
	}
	
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			// Intents are ignored while stopped, and the dismissed action is always ignored.
			if (state == startedState) {
				if (!intent.getAction().equals(ACTION_PAUSE_NOTIFICATION_DISMISSED)) {
					if (intent.getAction().equals(ACTION_PAUSE_NOTIFICATION_CLICKED)) {
						onNotificationClicked(intent);
					} else if (intent.getAction().equals(CommonValues.ACTION_CONFIG_UPDATED)) {
						onConfigUpdate();
					} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)
							|| intent.getAction().equals(CommonValues.QUICKBOOT_POWEROFF_ACTION)
							|| intent.getAction().equals(CommonValues.HTC_QUICKBOOT_POWEROFF_ACTION)) {
						// On shutdown, every open interval is closed at now and pause is persisted
						// as off. The static pauseTracking flag keeps its value until
						// isPauseTracking or a config update reads the setting back.
						long now = System.currentTimeMillis();
						pauseModeEventFilter.forceStopPause(now);
						configuration.persist(context, KEY_PAUSE_START_TIME, "0"); //$NON-NLS-1$
						configuration.persist(context, KEY_IS_PAUSE_TRACKING, false);					
					}
				}
			}
		}
	};
}
