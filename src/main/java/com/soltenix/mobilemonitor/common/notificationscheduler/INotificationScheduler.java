/*
 * Schedules notifications and returns an id that later cancels the same one.
 */
package com.soltenix.mobilemonitor.common.notificationscheduler;

public interface INotificationScheduler
{
  long schedule(NotificationInfo notificationInfo);

  void cancel(long notificationInfoID);
}
