package com.soltenix.mobilemonitor.common.notificationscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Target of the explicit intents built by {@link NotificationScheduler}; forwards each received intent to the
 * {@link LocalBroadcastManager}. It has to be declared as a receiver in the android manifest.
 */
public class NotificationSchedulerGlobalBroadcastReceiver extends BroadcastReceiver
{
  /**
   * The same Intent, with its action and extras, is passed to NotificationScheduler's local
   * receiver. If no scheduler has registered that receiver, nothing handles it.
   */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
