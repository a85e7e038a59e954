/*
 * Holds the settings for one scheduled notification: the Android Notification to show, when to
 * first show it, how long to wait and how many times to remind after a dismissal, the broadcast
 * actions to send on click or dismiss, and the id used for the Notification and its
 * PendingIntents. The private fields are set only by the nested Builder's build method, which
 * turns null actions into empty strings and normalises the repeat settings. The scheduler then
 * only reads the values through the getters. Equality and hash cover every field except the
 * Notification itself.
 */
package com.soltenix.mobilemonitor.common.notificationscheduler;

import android.app.Notification;
import android.content.Context;

public class NotificationInfo
{
  private Notification notification;
  /**
   * How many reminders may follow dismissals; 0 means none, and build derives it from the count
   * and the interval together.
   */
  private int repeatMaxCount;
  private String broadcastActionClicked;
  private String broadcastActionDismissed;
  /**
   * First display time in wall-clock milliseconds, handed to AlarmManager with RTC by the
   * scheduler.
   */
  private long scheduleTime;
  /**
   * Delay after a dismissal before a reminder is shown; it stays 0 when build sets no repeating.
   */
  private long repeatIntervalMillis;
  /**
   * Used as the NotificationManager id and as the request code of every PendingIntent the
   * scheduler builds for this info.
   */
  private int uniqueNotificationID;

  public Notification getNotification()
  {
    return notification;
  }

  public int getRepeatMaxCount()
  {
    return repeatMaxCount;
  }

  public long getScheduleTime()
  {
    return scheduleTime;
  }

  public long getRepeatIntervalMillis()
  {
    return repeatIntervalMillis;
  }

  public String getBroadcastActionClicked()
  {
    return broadcastActionClicked;
  }

  public String getBroadcastActionDismissed()
  {
    return broadcastActionDismissed;
  }

  public int getUniqueNotificationID()
  {
    return uniqueNotificationID;
  }

  /**
   * Uses the usual 31-multiplier scheme over the same fields equals compares; the Notification is
   * left out, so equal infos always hash alike.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((broadcastActionClicked == null) ? 0 : broadcastActionClicked.hashCode());
    result = prime * result + ((broadcastActionDismissed == null) ? 0 : broadcastActionDismissed.hashCode());
    // Folds the 64-bit value into an int by XOR of its halves; for example 60000 has zero high
    // bits and contributes 60000.
    result = prime * result + (int) (repeatIntervalMillis ^ (repeatIntervalMillis >>> 32));
    result = prime * result + repeatMaxCount;
    result = prime * result + (int) (scheduleTime ^ (scheduleTime >>> 32));
    result = prime * result + uniqueNotificationID;
    return result;
  }

  /**
   * Compares every field except the Notification, so two infos that differ only in their
   * Notification are equal.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class check, so an instance of a subclass never equals a plain NotificationInfo.
    if (getClass() != obj.getClass())
      return false;
    NotificationInfo other = (NotificationInfo) obj;
    if (broadcastActionClicked == null)
    {
      if (other.broadcastActionClicked != null)
        return false;
    }
    else if (!broadcastActionClicked.equals(other.broadcastActionClicked))
      return false;
    if (broadcastActionDismissed == null)
    {
      if (other.broadcastActionDismissed != null)
        return false;
    }
    else if (!broadcastActionDismissed.equals(other.broadcastActionDismissed))
      return false;
    if (repeatIntervalMillis != other.repeatIntervalMillis)
      return false;
    if (repeatMaxCount != other.repeatMaxCount)
      return false;
    if (scheduleTime != other.scheduleTime)
      return false;
    if (uniqueNotificationID != other.uniqueNotificationID)
      return false;
    return true;
  }

  @Override
  public String toString()
  {
    return "NotificationInfo [notification=" + notification + ", repeatMaxCount=" + repeatMaxCount
        + ", scheduleTime=" + scheduleTime + ", repeatIntervalMillis=" + repeatIntervalMillis + ", broadcastActionClicked="
        + broadcastActionClicked + ", broadcastActionDismissed=" + broadcastActionDismissed + ", uniqueNotificationID="
        + uniqueNotificationID + "]";
  }

  /**
   * Collects values through chained setters; unset repeat values stay 0 and unset actions stay
   * null until build normalises them.
   */
  public static class Builder
  {
    private Notification mNotification;
    private final int mUniqueNotificationID;
    private int mRepeatMaxCount;
    private long mRepeatInterval;
    private long mScheduleTime;
    private String mBroadcastActionClicked;
    private String mBroadcastActionDismissed;

    /**
     * @param context
     * @param notification
     * @param uniqueNotificationID
     *          to use for the notification. This is used to identify the notification for the intent.
     */
    public Builder(Context context, Notification notification, final int uniqueNotificationID)
    {
      mNotification = notification;
      mUniqueNotificationID = uniqueNotificationID;
    }

    /**
     *
     * @param repeatMaxCount
     *          number of allowed reminders of a pending notification.
     */
    public Builder setRepeatMaxCount(int repeatMaxCount)
    {
      mRepeatMaxCount = repeatMaxCount;
      return this;
    }

    public Builder setScheduleTime(long scheduleTime)
    {
      mScheduleTime = scheduleTime;
      return this;
    }

    public Builder setRepeatInterval(long repeatInterval)
    {
      mRepeatInterval = repeatInterval;
      return this;
    }

    /**
     * @param broadcastActionClicked
     *          is the Intent Action of the Broadcast that is thrown when you click on the notification.
     */
    public Builder setBroadcastActionClicked(String broadcastActionClicked)
    {
      mBroadcastActionClicked = broadcastActionClicked;
      return this;
    }

    /**
     *
     * @param broadcastActionDismissed
     *          is the Intent Action of the Broadcast that is thrown when you dismiss the notification.
     */
    public Builder setBroadcastActionDismissed(String broadcastActionDismissed)
    {
      mBroadcastActionDismissed = broadcastActionDismissed;
      return this;
    }

    /**
     * Each call makes a new info, but every info built by one Builder shares the same Notification
     * object.
     */
    public NotificationInfo build()
    {
      NotificationInfo notiInfo = new NotificationInfo();

      // Clears the auto-cancel flag on the caller's Notification object itself, so a tap does not
      // remove the notification; the scheduler's click handler cancels it instead.
      mNotification.flags &= (~Notification.FLAG_AUTO_CANCEL);

      notiInfo.notification = mNotification;
      notiInfo.uniqueNotificationID = mUniqueNotificationID;

      // Null becomes an empty string, which the scheduler's isEmpty check reads as "no click
      // broadcast" without a null check.
      if (mBroadcastActionClicked == null)
      {
        notiInfo.broadcastActionClicked = "";
      }
      else
      {
        notiInfo.broadcastActionClicked = mBroadcastActionClicked;
      }

      // The dismiss action gets the same treatment, so an empty string means no delete intent.
      if (mBroadcastActionDismissed == null)
      {
        notiInfo.broadcastActionDismissed = "";
      }
      else
      {
        notiInfo.broadcastActionDismissed = mBroadcastActionDismissed;
      }

      notiInfo.scheduleTime = mScheduleTime;

      // A positive interval with no count means one reminder, and a positive count and interval
      // are copied. Any other mix, such as count 3 with interval 0, leaves both at 0, so no
      // reminder is ever scheduled.
      if (mRepeatMaxCount == 0 && mRepeatInterval > 0)
      {
        notiInfo.repeatMaxCount = 1;
        notiInfo.repeatIntervalMillis = mRepeatInterval;
      }
      else if (mRepeatMaxCount > 0 && mRepeatInterval > 0)
      {
        notiInfo.repeatMaxCount = mRepeatMaxCount;
        notiInfo.repeatIntervalMillis = mRepeatInterval;
      }

      return notiInfo;
    }

  }
}
