/*
 * Schedules one-shot wall-clock alarms and routes each firing to one swappable listener. Each
 * schedule call builds a broadcast PendingIntent aimed at the nested Receiver. When AlarmManager
 * fires it, Receiver re-sends the same intent through LocalBroadcastManager. The inner receiver,
 * attached only between register and unregister, matches that intent by action and calls the
 * current listener. The listener is read and written under the instance lock and starts out as a
 * no-op.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.LeoLog;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scheduler service for anything that needs to run recurring.
 *
 * Note that this registry must be a singleton, to ensure that there is always only one listener
 * attached to the alarm manager.
 */
@Singleton
public class AlarmScheduler implements SafetyNetScheduler {
    private static final String LOG_TAG = AlarmScheduler.class.getCanonicalName();
    private static final String ACTION_ALARM_GOES_OFF = "com.soltenix.mobilemonitor.tracking.safetynet.ALARM_GOES_OFF";
    private final Context mContext;
    private final AlarmManager mAlarmManager;
    private ScheduleListener mScheduleListener;
    private final LocalBroadcastManager mLocalBroadcastManager;
    /**
     * No-op listener held from construction until the first register and again after each
     * unregister, so onReceive has an object to call.
     */
    private ScheduleListener emptyListener = new ScheduleListener() {
        @Override
        public void onExecute() {
            // do nothing
        }
    };

    /**
     * NOTE: This receiver is not exported, so it will not receive external events
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the synchronized getter so that a listener swapped on another thread is
            // seen here.
            getScheduleListener().onExecute();
        }
    };

    @Inject
    public AlarmScheduler(final Context context,
                          final LocalBroadcastManager localBroadcastManager,
                          final AlarmManager alarmManager) {
        mContext = context;
        mAlarmManager = alarmManager;
        mLocalBroadcastManager = localBroadcastManager;
        mScheduleListener = emptyListener;
    }

    @Override
    public long scheduleOnExecuteIn(long waitInSeconds) {
        LeoLog.i(LOG_TAG, String.format("Scheduling execution in %s seconds", waitInSeconds));
        PendingIntent pendingIntent = buildAlarmGoesOff();
        // Builds a wall-clock deadline in milliseconds, for example waitInSeconds 30 at
        // currentTimeMillis 1,000,000 gives 1,030,000, which is also the value returned.
        long millis = System.currentTimeMillis() + waitInSeconds * 1000;
        // RTC, unlike RTC_WAKEUP, does not wake a sleeping device; the alarm is delivered once the
        // device next wakes.
        mAlarmManager.set(AlarmManager.RTC, millis, pendingIntent);
        LeoLog.d(LOG_TAG, String.format("Next execution at %s", millis));
        return millis;
    }

    @Override
    public void scheduleOnExecuteAt(long timestamp) {
        LeoLog.i(LOG_TAG, String.format("Scheduling execution at %s", timestamp));
        PendingIntent pendingIntent = buildAlarmGoesOff();
        // Unlike scheduleOnExecuteIn, the time here is already an absolute currentTimeMillis-based
        // value and is not returned.
        mAlarmManager.set(AlarmManager.RTC, timestamp, pendingIntent);
    }

    @Override
    public void register(ScheduleListener scheduleListener) {
        // The local receiver is attached on register and detached on unregister.
        mLocalBroadcastManager.unregisterReceiver(receiver);
        // Together with the unregister call above it, this leaves one registration of the receiver
        // even when register is called repeatedly.
        mLocalBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_ALARM_GOES_OFF));
        // The listener is swapped only after the receiver is attached, so a broadcast arriving in
        // between still reaches the previous listener.
        setScheduleListener(scheduleListener);
    }

    @Override
    public void unregister() {
        mLocalBroadcastManager.unregisterReceiver(receiver);
        setScheduleListener(emptyListener);
    }

    @Override
    public void cancelLastSchedule() {
        // Builds an intent matching the scheduled one (same component, action and request code 0)
        // so that the cancel targets the alarm set by the last schedule call.
        PendingIntent pendingIntent = buildAlarmGoesOff();
        pendingIntent.cancel();
        mAlarmManager.cancel(pendingIntent);
    }

    private PendingIntent buildAlarmGoesOff() {
        Intent i = new Intent(mContext, Receiver.class);
        i.setAction(ACTION_ALARM_GOES_OFF);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent and request
        // code, so only the most recently built one can still be delivered.
        return PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Both accessors are synchronized so the reference written by register or unregister is seen
     * consistently by the thread running onReceive.
     */
    private synchronized ScheduleListener getScheduleListener() {
        return mScheduleListener;
    }

    private synchronized void setScheduleListener(ScheduleListener listener) {
        mScheduleListener = listener;
    }

    /**
     * Entry point for the system alarm broadcast; it re-sends the unchanged intent, action
     * included, inside the process so the scheduler's local receiver can match it.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
