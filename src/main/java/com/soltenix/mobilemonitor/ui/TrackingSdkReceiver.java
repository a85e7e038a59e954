/*
 * Turns each broadcast it receives into the ActionRequired notification unless a static suspension
 * flag is set. Tapping the notification opens ActionRequiredActivity, and dismissing it starts
 * ActionRequiredHandlerService with its dismiss action. Static helpers let other code suspend or
 * re-enable posting and cancel a posted notification, all keyed on one shared notification ID.
 */
package com.soltenix.mobilemonitor.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredActivity;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredHandlerService;

/**
 * This receiver gets messages from the Tracking SDK and posts the ActionRequired notification.
 *
 */
public class TrackingSdkReceiver extends BroadcastReceiver {

    public static final String ACTION_REQUIRED_ACTION_NOTIFICATION_CLICKED = "com.soltenix.mobilemonitor.ui.notification.action.intent.REQUIRED_ACTION_NOTIFICATION_CLICKED";

    private static final String sLOGTAG = TrackingSdkReceiver.class.getName();

    /**
     * Static so that the value set through the helper methods applies to every receiver instance;
     * false means notifications are posted.
     */
    private static boolean mIsSuspended = false;

    public static void removeActionRequiredNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same ID as sendActionRequiredNotification, so this removes whatever
        // ActionRequired notification is showing.
        notificationManager.cancel(UiCommonValues.ACTION_REQUIRED_NOTIFICATION_ID);
    }

    /**
     * While suspended, onReceive still logs each broadcast but posts nothing;
     * activateActionRequiredNotification clears the flag again.
     */
    public static synchronized void suspendActionRequiredNotification() {
        if (!mIsSuspended) {
            mIsSuspended = true;
        }
    }

    public static synchronized void activateActionRequiredNotification() {
        if (mIsSuspended) {
            mIsSuspended = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.d(sLOGTAG, "received intent: " + intent + " ActionRequired notification is suspended: " + mIsSuspended);
        if (!mIsSuspended) {
            sendActionRequiredNotification(context);
        }
    }

    private void sendActionRequiredNotification(Context context) {
        Notification notification = buildActionRequiredNotification(context);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the fixed ID replaces an existing ActionRequired notification instead of
        // adding a second one.
        notificationManager.notify(UiCommonValues.ACTION_REQUIRED_NOTIFICATION_ID, notification);
    }

    private Notification buildActionRequiredNotification(Context context) {
        NotificationCompat.Builder notificationBuilder;
        // From API 26 a notification needs a channel, so the builder gets CommonValues.CHANNEL_ID;
        // older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // this is for Android 8.0+ Oreo and newer
            notificationBuilder = new NotificationCompat.Builder(context, CommonValues.CHANNEL_ID);
        } else { // this is for Android 7.1.1 and older
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        notificationBuilder.setSmallIcon(R.drawable.icon_notification);
        notificationBuilder.setContentTitle(context.getText(R.string.notificationTitleActionRequired).toString());
        notificationBuilder.setContentText(context.getText(R.string.notificationTextActionRequired).toString());
        // Auto-cancel removes the notification when the user taps it.
        notificationBuilder.setAutoCancel(true);

        Intent intent = new Intent(context, ActionRequiredActivity.class);
        intent.setAction(ACTION_REQUIRED_ACTION_NOTIFICATION_CLICKED);
        // NEW_TASK is needed because the activity is launched from a notification rather than from
        // an activity, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setContentIntent(pendingIntent);

        // The delete intent fires when the notification is cleared without being tapped, for
        // example by swiping it away.
        Intent deleteIntent = new Intent(context, ActionRequiredHandlerService.class);
        deleteIntent.setAction(ActionRequiredHandlerService.ACTION_LOG_DISMISS_WAYPOINT);
        PendingIntent deletePendingIntent = PendingIntent.getService(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setDeleteIntent(deletePendingIntent);

        return notificationBuilder.build();
    }
}
