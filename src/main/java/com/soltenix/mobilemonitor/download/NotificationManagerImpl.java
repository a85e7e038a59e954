/*
 * Turns local update broadcasts into user notifications. An update-available broadcast cancels any
 * pending installation notification and posts an update notification; tapping it asks
 * GacelaService to run AppDownloadTask. A download-complete broadcast posts an installation
 * notification whose tap opens InstallationInstructionsActivity with the download ID. Each
 * construction registers the receiver for both actions, and getInstance shares a single instance.
 * That instance must exist before the broadcasts are sent in order to receive them.
 */
package com.soltenix.mobilemonitor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.AppDownloadTask;
import com.soltenix.mobilemonitor.ui.InstallationInstructionsActivity;
import com.soltenix.mobilemonitor.ui.UiLog;

public class NotificationManagerImpl {

    public static final String LOG_TAG = NotificationManagerImpl.class.getName();

    private static NotificationManagerImpl instance;
    /**
     * Used for cancelling; the send methods fetch the service again on each call.
     */
    private final NotificationManager notificationManager;

    private final Context context;
    /**
     * Both actions arrive through LocalBroadcastManager; the download-complete action here is the
     * local re-broadcast, not the system one.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CommonValues.APP_UPDATE_AVAILABLE)) {
                // Cancelling the installation notification first removes the prompt for an older
                // package once a newer update is announced.
                cancelNotificationById(CommonValues.SOFTWARE_INSTALLATION_NOTIFICATION_ID);
                sendUpdateNotification();
            } else if (intent.getAction().equals(CommonValues.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing extra gives -1, which is passed on to the installation screen
                // unchanged.
                sendInstallationNotificationWithDownloadId(intent.getLongExtra(CommonValues.APP_DOWNLOAD_ID, -1));
            }
        }
    };

    public NotificationManagerImpl(final Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same receiver is registered with one filter per action, and onReceive tells them
        // apart by action.
        IntentFilter filter = new IntentFilter(CommonValues.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        filter = new IntentFilter(CommonValues.APP_UPDATE_AVAILABLE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Synchronized lazy creation; the first caller's context is kept for the lifetime of the
     * instance.
     */
    public synchronized static NotificationManagerImpl getInstance(final Context context) {
        if (instance == null) {
            instance = new NotificationManagerImpl(context);
        }
        return instance;
    }

    private void cancelNotificationById(final int id) {
        UiLog.d(LOG_TAG, String.format("Deleting notification with id = %s", id));
        notificationManager.cancel(id);
    }

    private void sendInstallationNotificationWithDownloadId(long id) {
        Notification notification = buildInstallationNotificationForDownloadId(id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed installation ID replaces any earlier installation notification
        // instead of adding another.
        notificationManager.notify(CommonValues.SOFTWARE_INSTALLATION_NOTIFICATION_ID, notification);
    }

    private Notification buildInstallationNotificationForDownloadId(long id) {
        NotificationCompat.Builder builder;
        // On Android O and later a notification needs a channel, so the channel ID is passed;
        // older versions use the constructor without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CommonValues.CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(R.drawable.icon_update);
        builder.setContentTitle(context.getText(R.string.notificationTitleInstallUpdate).toString());
        builder.setContentText(context.getText(R.string.notificationInstallationAvailable).toString());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        Intent installationIntent = new Intent(context, InstallationInstructionsActivity.class);
        installationIntent.putExtra(CommonValues.APP_DOWNLOAD_ID, id);
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later installation notification overwrite
        // the extras of the existing pending intent, so the newest download ID is delivered.
        PendingIntent pendingInstallIntent = PendingIntent.getActivity(context, 0, installationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingInstallIntent);

        return builder.build();
    }

    private void sendUpdateNotification() {
        Notification notification = buildUpdateNotification();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reposting under the fixed update ID replaces an earlier update notification.
        notificationManager.notify(CommonValues.SOFTWARE_UPDATE_NOTIFICATION_ID, notification);
    }

    private Notification buildUpdateNotification() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CommonValues.CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(R.drawable.icon_update);
        builder.setContentTitle(context.getText(R.string.notificationAppUpdateAvailable).toString());
        builder.setContentText(context.getText(R.string.notificationTextAppUpdateAvailable).toString());
        builder.setAutoCancel(true);

        Intent intent = new Intent(context, GacelaService.class);
        // The action and the task class name tell the service which task to run immediately when
        // the notification is tapped.
        intent.setAction(CommonValues.ACTION_RUN_TASK_IMMEDIATELY);
        intent.putExtra(CommonValues.INTENT_EXTRA_TASK_CLASS, AppDownloadTask.class.getName());
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        return builder.build();
    }
}
