/*
 * Shows notifications at set times through AlarmManager and shows them again after dismissals.
 * schedule stores the info in a static in-memory map under a new id and sets an alarm whose
 * explicit intent targets NotificationSchedulerGlobalBroadcastReceiver, which rebroadcasts it
 * locally to the receiver registered in the constructor. That receiver looks up the id and
 * dispatches by action. A show posts the notification with click and dismiss PendingIntents, a
 * click cancels it and sends the caller's click action, and a dismiss sends the caller's dismiss
 * action and may set a reminder alarm. Every PendingIntent uses the info's unique notification id
 * as its request code.
 */
package com.soltenix.mobilemonitor.common.notificationscheduler;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationScheduler implements INotificationScheduler
{
  private static final String LOG_TAG = NotificationScheduler.class.getName();

  /**
   * The internal actions are kept distinct, so PendingIntents that share a request code do not
   * replace one another.
   */
  private static final String ACTION_NOTIFICATION_SHOW = "com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.NOTIFICATION_SHOW";
  private static final String ACTION_NOTIFICATION_CLICKED = "com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.NOTIFICATION_CLICKED";
  private static final String ACTION_NOTIFICATION_DISMISSED = "com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.NOTIFICATION_DISMISSED";

  private static final String ACTION_NOTIFICATION_SHOW_REPEATED = "com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.ACTION_NOTIFICATION_SHOW_REPEATED";

  /**
   * Extra key for the map id in every internal intent.
   */
  private static final String SCHEDULE_ID = CommonValues.NOTIFICATIONSCHEDULER_SCHEDULE_ID;

  /**
   * Extra key for the number of reminders so far; it travels from the reminder alarm into the
   * delete intent and on to the next reminder alarm.
   */
  private static final String NOTIFICATION_DISMISS_COUNT = "com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.NOTIFICATION_DISMISS_COUNT";

  /**
   * Map from id to info; it is static and synchronized and the constructor rebuilds it empty, so
   * entries live only in the process's memory.
   */
  private static Map<Long, NotificationInfo> notificationInfoList;

  private final NotificationManager notificationMgr;

  private final LocalBroadcastManager localBroadcastMgr;

  private final AlarmManager alarmMgr;

  /**
   * Last issued id; it starts at 0 and is pre-incremented, so real ids begin at 1 and the default
   * 0 from getLongExtra never matches an entry.
   */
  private long scheduleID;

  private final Context context;

  @Inject
  public NotificationScheduler(Context context, NotificationManager notiMgr, LocalBroadcastManager localBrdcstMgr,
      AlarmManager alarmmMgr)
  {
    this.context = context;

    this.notificationMgr = notiMgr;
    this.localBroadcastMgr = localBrdcstMgr;
    this.alarmMgr = alarmmMgr;

    scheduleID = 0;

    notificationInfoList = Collections.synchronizedMap(new HashMap<Long, NotificationInfo>());

    // One receiver handles all four actions; the intents reach it only after the global receiver
    // rebroadcasts them locally.
    localBrdcstMgr.registerReceiver(receiver, new IntentFilter(ACTION_NOTIFICATION_SHOW));
    localBrdcstMgr.registerReceiver(receiver, new IntentFilter(ACTION_NOTIFICATION_CLICKED));
    localBrdcstMgr.registerReceiver(receiver, new IntentFilter(ACTION_NOTIFICATION_DISMISSED));

    localBrdcstMgr.registerReceiver(receiver, new IntentFilter(ACTION_NOTIFICATION_SHOW_REPEATED));
  }

  /**
   * Stores the info first and then sets the alarm, because the alarm setup reads the info back
   * from the map by id.
   */
  @Override
  public long schedule(NotificationInfo notificationInfo)
  {
    long id = addNotificationInfo(notificationInfo);
    setAlarmForScheduledNotificationInfo(id, notificationInfo.getScheduleTime());
    return id;
  }

  /**
   * Schedules the firing of the notification
   * 
   * @param id
   * @param scheduleTime
   */
  private void setAlarmForScheduledNotificationInfo(long id, long scheduleTime)
  {
    NotificationInfo notificationInfo = notificationInfoList.get(id);

    Intent explicitIntent = buildExplicitIntent(ACTION_NOTIFICATION_SHOW, SCHEDULE_ID, id, 0);

    // FLAG_CANCEL_CURRENT replaces any earlier show intent with the same request code, so if two
    // infos share a unique notification id only the newest first alarm remains.
    PendingIntent pi = PendingIntent.getBroadcast(context, notificationInfo.getUniqueNotificationID(), explicitIntent,
        PendingIntent.FLAG_CANCEL_CURRENT);

    // RTC uses wall-clock time and does not wake the device; the broadcast comes at the next wake
    // after scheduleTime.
    alarmMgr.set(AlarmManager.RTC, scheduleTime, pi);

    LeoLog.d(LOG_TAG, String.format("Set alarm for notification to %s for NotificationInfo with id=%s",
        CommonUtils.getDateTimeStamp(scheduleTime), id));
  }

  /**
   * Works like the first alarm but uses the SHOW_REPEATED action and a dismiss count, which the
   * show handler passes on into the next delete intent.
   */
  private void setAlarmForRepeatedNotification(NotificationInfo notificationInfo, long id, long scheduleTime,
      int notificationDismissCount)
  {
    Intent explicitIntent = buildExplicitIntent(ACTION_NOTIFICATION_SHOW_REPEATED, SCHEDULE_ID, id,
        notificationDismissCount);

    PendingIntent pi = PendingIntent.getBroadcast(context, notificationInfo.getUniqueNotificationID(), explicitIntent,
        PendingIntent.FLAG_CANCEL_CURRENT);

    alarmMgr.set(AlarmManager.RTC, scheduleTime, pi);

    LeoLog.d(LOG_TAG, String.format("Set alarm for reminder notification to %s for NotificationInfo with id=%s",
        CommonUtils.getDateTimeStamp(scheduleTime), id));
  }

  /**
   * The explicit target class routes the broadcast to the global receiver; the dismiss count extra
   * is always added, as 0 when it is not needed.
   */
  private Intent buildExplicitIntent(String action, String key, long id, int notificationDismissCount)
  {
    Intent explicitIntent = new Intent(context.getApplicationContext(), NotificationSchedulerGlobalBroadcastReceiver.class);
    explicitIntent.setAction(action);
    explicitIntent.putExtra(key, id);
    explicitIntent.putExtra(NOTIFICATION_DISMISS_COUNT, notificationDismissCount);
    return explicitIntent;
  }

  /**
   * Removes the posted notification, cancels both kinds of alarm and then drops the entry; an
   * unknown id does nothing.
   */
  @Override
  public void cancel(long id)
  {
    NotificationInfo notInfo = notificationInfoList.get(id);

    if (notInfo != null)
    {
      int uniqueNotificationID = notInfo.getUniqueNotificationID();

      notificationMgr.cancel(uniqueNotificationID);

      PendingIntent pi;
      Intent explicitIntent;

      // PendingIntent matching ignores extras, so this rebuilt intent finds the alarm by request
      // code, action and target class alone.
      explicitIntent = buildExplicitIntent(ACTION_NOTIFICATION_SHOW, SCHEDULE_ID, uniqueNotificationID, 0);
      pi = PendingIntent.getBroadcast(context, uniqueNotificationID, explicitIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      alarmMgr.cancel(pi);

      // A pending reminder alarm uses the other action, so it needs its own cancel.
      explicitIntent = buildExplicitIntent(ACTION_NOTIFICATION_SHOW_REPEATED, SCHEDULE_ID, uniqueNotificationID, 0);
      pi = PendingIntent.getBroadcast(context, uniqueNotificationID, explicitIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      alarmMgr.cancel(pi);

      notificationInfoList.remove(id);
    }
  }

  /**
   * Synchronized so that callers on different threads never get the same id from the increment.
   */
  private synchronized long addNotificationInfo(NotificationInfo notificationInfo)
  {
    notificationInfoList.put(++scheduleID, notificationInfo);
    return scheduleID;
  }

  /**
   * Attaches fresh click and dismiss intents before each display, so the delete intent carries the
   * count that belongs to this showing.
   */
  private void onActionNotificationShowReceived(NotificationInfo notiInfo, long theID, int currentDissmissesCount)
  {
    PendingIntent pi;

    if (!notiInfo.getBroadcastActionClicked().isEmpty())
    {
      Intent explicitIntentClicked = buildExplicitIntent(ACTION_NOTIFICATION_CLICKED, SCHEDULE_ID, theID, 0);
      pi = PendingIntent.getBroadcast(context, notiInfo.getUniqueNotificationID(), explicitIntentClicked,
          PendingIntent.FLAG_CANCEL_CURRENT);
      notiInfo.getNotification().contentIntent = pi;
    }

    if (!notiInfo.getBroadcastActionDismissed().isEmpty())
    {
      // The count here is the number of reminders already shown: 0 for the first display.
      Intent explicitIntentDismissed = buildExplicitIntent(ACTION_NOTIFICATION_DISMISSED, SCHEDULE_ID, theID,
          currentDissmissesCount);
      pi = PendingIntent.getBroadcast(context, notiInfo.getUniqueNotificationID(), explicitIntentDismissed,
          PendingIntent.FLAG_CANCEL_CURRENT);
      notiInfo.getNotification().deleteIntent = pi;
    }

    // Posting again with the same id replaces an earlier showing of this notification.
    notificationMgr.notify(notiInfo.getUniqueNotificationID(), notiInfo.getNotification());

    LeoLog.d(LOG_TAG, String.format("Notification with id=%s was displayed at %s", theID,
        CommonUtils.getDateTimeStamp(System.currentTimeMillis())));
  }

  /**
   * Cancels explicitly because build cleared the auto-cancel flag, then sends the caller's click
   * action locally with no extras.
   */
  private void onNotificationClickedReceived(NotificationInfo notiInfo)
  {
    notificationMgr.cancel(notiInfo.getUniqueNotificationID());

    Intent intentClicked = new Intent(notiInfo.getBroadcastActionClicked());
    localBroadcastMgr.sendBroadcast(intentClicked);

    LeoLog.d(LOG_TAG, String.format("Broadcasted NOTIFICATION_CLICKED"));
  }

  /**
   * Example with repeatMaxCount 2: dismissals at counts 0 and 1 set reminders with counts 1 and 2,
   * and the dismissal at count 2 ends the cycle, so two reminders follow in all.
   */
  private void onActionNotificationDismissedReceived(NotificationInfo notificationInfo, long notificationInfoID,
      int currentDissmissesCount)
  {
    Intent intentDismissed = new Intent(notificationInfo.getBroadcastActionDismissed());
    localBroadcastMgr.sendBroadcast(intentDismissed);

    LeoLog.d(LOG_TAG, String.format("Broadcasted NOTIFICATION_DISMISSED"));

    if (currentDissmissesCount < notificationInfo.getRepeatMaxCount())
    {
      LeoLog.d(LOG_TAG, String.format(
          "currentDismissCount=%s < maxDismissCount=%s, start repeat logic for reminder notification",
          currentDissmissesCount, notificationInfo.getRepeatMaxCount()));
      // The interval counts from the moment of dismissal, not from the last display.
      setAlarmForRepeatedNotification(notificationInfo, notificationInfoID,
          System.currentTimeMillis() + notificationInfo.getRepeatIntervalMillis(), currentDissmissesCount + 1);
    }
    else
    {
      LeoLog.d(LOG_TAG, String.format(
          "currentDismissCount=%s >= maxDismissCount=%s, no reminder logic for notification", currentDissmissesCount,
          notificationInfo.getRepeatMaxCount()));
    }
  }

  private BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Missing extras default to 0, so a missing id goes to the error branch, since no entry uses
      // id 0.
      int notificationDismissCount = intent.getIntExtra(NOTIFICATION_DISMISS_COUNT, 0);
      long intentID = intent.getLongExtra(SCHEDULE_ID, 0);

      String action = intent.getAction();

      // An id that is no longer in the map, such as after cancel or after the map was rebuilt, is
      // only logged.
      NotificationInfo info = notificationInfoList.get(intentID);
      if (info != null)
      {
        // Both show actions share one handler; they differ only so that cancel can target the
        // first alarm and the reminder alarm on their own.
        if (action.equals(ACTION_NOTIFICATION_SHOW) || action.equals(ACTION_NOTIFICATION_SHOW_REPEATED))
        {
          onActionNotificationShowReceived(info, intentID, notificationDismissCount);
        }
        else if (action.equals(ACTION_NOTIFICATION_CLICKED))
        {
          onNotificationClickedReceived(info);
        }
        else if (action.equals(ACTION_NOTIFICATION_DISMISSED))
        {
          onActionNotificationDismissedReceived(info, intentID, notificationDismissCount);
        }
      }
      else
      {
        LeoLog.e(LOG_TAG, String.format("No entry for NOTIFICATIONSCHEDULER_SCHEDULE_ID = %s", intentID));
      }
    }
  };
}
