/*
 * Schedules a reminder notification from a cron expression and opens the configured URI in a
 * browser when the user taps it. Two state objects, stopped and started, decide whether the local
 * broadcast receiver is registered: start() registers it for config updates and for the
 * notification's click and dismiss actions, and stop() cancels the pending notification and
 * unregisters it. A config update cancels the current schedule and, when the touchpoint is active
 * and the privacy policy accepted, parses the cron expression. The parser answers through
 * onExpressionParsed, which schedules the notification, or onExpressionParseError, which records a
 * waypoint. Clicks and dismissals parse again so the next occurrence gets scheduled.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfig;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.ScheduleParser;
import com.soltenix.mobilemonitor.common.ScheduleParserFactory;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;
import com.soltenix.mobilemonitor.common.notificationscheduler.NotificationInfo;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CookieTouchpointManager implements ILifecycle, ScheduleParser.IScheduleParserListener {

    /**
     * Both state objects are created once; state always points at one of them and is compared by
     * identity to tell whether the manager is running.
     */
    private final ILifecycle startedState;
    private final ILifecycle stoppedState;
    private final Context ctx;
    private final INotificationScheduler scheduler;
    private final LocalBroadcastManager localBroadcastManager;
    private ILifecycle state;
    /**
     * Last config received by broadcast; null until the first update, or when the update carried
     * no config.
     */
    private CookieTouchpointConfig touchpointConfig;
    /**
     * Id returned by the scheduler for the pending notification, kept so a later config update or
     * stop() can cancel it.
     */
    private long scheduleID;
    private final ScheduleParserFactory parserFactory;

    @Inject
    public CookieTouchpointManager(INotificationScheduler scheduler, LocalBroadcastManager localBroadcastManager, Context ctx, ScheduleParserFactory parserFactory) {
        this.scheduler = scheduler;
        this.localBroadcastManager = localBroadcastManager;
        this.ctx = ctx;
        this.parserFactory = parserFactory;
        this.startedState = new StartedState();
        this.stoppedState = new StoppedState();
        // A new manager starts stopped, so no receiver is registered and nothing is scheduled
        // until start() is called.
        this.setState(this.stoppedState);
    }

    private class StartedState extends AbstractStartedState {

        @Override
        public void stop() {
            // Cancelling first removes the pending notification; after the state switch, parse
            // results that arrive late are dropped by their state checks.
            scheduler.cancel(scheduleID);
            localBroadcastManager.unregisterReceiver(receiver);
            setState(stoppedState);
        }

    }

    private class StoppedState extends AbstractStoppedState {

        @Override
        public void start() {
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(CookieTouchpointConfigManager.ACTION_CONFIG_UPDATED));
            // The same receiver is registered once per action, and the single unregisterReceiver
            // call in StartedState.stop() removes all three registrations.
            localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_CLICKED"));
            localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_DISMISSED"));
            setState(startedState);
        }

    }

    /**
     * Handler for broadcasts.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are acted on only while started, so anything still queued after stop() is
            // ignored. The manager's lock keeps stop() and the parse results out meanwhile.
            synchronized (CookieTouchpointManager.this) {
                if (state == startedState) {
                    // The action always matches one of the three filters registered in start(), so
                    // exactly one branch runs.
                    if (intent.getAction().equals("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_CLICKED")) {
                        onNotificationClicked();
                    } else if (intent.getAction().equals("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_DISMISSED")) {
                        onNotificationDismissed();
                    } else if (intent.getAction().equals(CookieTouchpointConfigManager.ACTION_CONFIG_UPDATED)) {
                        onConfigUpdate(intent);
                    }
                }
            }

        }

    };

    private void onNotificationClicked() {
        LeoLog.d(LOG_TAG, "Action notification clicked received");
        // Opens the URI from the config set by the last update; the flag is needed because ctx is
        // not an Activity.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, touchpointConfig.getUri());
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required to start new activity from non-activity context
        ctx.startActivity(browserIntent);
        // After opening the page, parses the cron again so the following occurrence is scheduled.
        parserFactory.createCronSchedule(touchpointConfig.getCronExpression(), this).parse();
    }

    private void onNotificationDismissed() {
        LeoLog.d(LOG_TAG, "Action notification dismissed received");
        parserFactory.createCronSchedule(touchpointConfig.getCronExpression(), this).parse();
    }

    private void onConfigUpdate(Intent intent) {
        // If the extra holds no config, touchpointConfig becomes null, the old schedule is still
        // cancelled, and nothing new is scheduled.
        touchpointConfig = (CookieTouchpointConfig) intent.getExtras().get(CookieTouchpointConfigManager.EXTRA_CONFIG);
        LeoLog.d(LOG_TAG, String.format("Configuration update received - %s", touchpointConfig));
        // Cancels before any new schedule so a changed cron expression or a deactivated touchpoint
        // does not leave the old notification pending.
        scheduler.cancel(scheduleID);
        if (touchpointConfig != null && touchpointConfig.isTouchpointActive() && touchpointConfig.isPrivacyPolicyAccepted()) {
            parserFactory.createCronSchedule(touchpointConfig.getCronExpression(), this).parse();
        }
    }

    private NotificationInfo buildNotificationInfoWithScheduleTime(long timestamp) {
        final Notification notification;
        // From Android 8.0 (API 26) a notification must name a channel, so the channel builder is
        // used there; older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(ctx, CommonValues.CHANNEL_ID).setSmallIcon(R.drawable.icon_notification)
                    .setContentTitle(ctx.getText(R.string.notificationCookieTouchpointTitle))
                    .setContentText(ctx.getText(R.string.notificationCookieTouchpointText)).build();
        } else {
            notification = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.icon_notification)
                    .setContentTitle(ctx.getText(R.string.notificationCookieTouchpointTitle))
                    .setContentText(ctx.getText(R.string.notificationCookieTouchpointText)).build();

        }

        // Clicks and dismissals come back as local broadcasts with the two actions the receiver
        // listens for; reminder count and interval come from the current config.
        return new NotificationInfo.Builder(ctx, notification , CommonValues.COOKIE_TOUCHPOINT_NOTIFICATION_ID)
                .setBroadcastActionClicked("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_CLICKED").setBroadcastActionDismissed("com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_DISMISSED")
                .setScheduleTime(timestamp).setRepeatMaxCount(touchpointConfig.getRepeatMaxCount()).setRepeatInterval(touchpointConfig.getRepeatIntervalMillis())
                .build();

    }

    @Override
    public synchronized void start() {
        this.state.start();
    }

    @Override
    public synchronized void stop() {
        this.state.stop();
    }

    @Override
    public synchronized boolean isRunning() {
        return this.state.isRunning();
    }

    private void setState(ILifecycle state) {
        this.state = state;
    }

    @Override
    public synchronized void onExpressionParsed(long timestamp) {
        // Parse results that arrive after stop() are ignored, so a stopped manager never schedules
        // a notification.
        if (state == startedState) {
            LeoLog.d(LOG_TAG, "Schedule Cookie Touchpoint notification");
            // Stores the new id so the next config update or stop() cancels this notification.
            scheduleID = scheduler.schedule(buildNotificationInfoWithScheduleTime(timestamp));
        }
    }

    @Override
    public synchronized void onExpressionParseError(String cause) {
        if (state == startedState) {
            // Parse failures are logged and recorded as a CONFIGURATION_FAILED waypoint carrying
            // the parser's cause.
            LeoLog.e(LOG_TAG, String.format("Logging Waypoint CONFIGURATION_FAILED; Error while parsing time expression: %s", cause));
            WaypointManager.Waypoint waypoint = new WaypointManager.Waypoint(WaypointManager.WaypointType.CONFIGURATION_FAILED, cause);
            WaypointManager.getInstance(ctx).add(waypoint);
        }
    }

    private final String LOG_TAG = CookieTouchpointManager.class.getName();

}
