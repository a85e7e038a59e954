package com.cyvinex.mwsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.EventWriter;
import unnamed.MotionSensor;
import unnamed.SdkUtils;
import unnamed.WearIndicatorServiceStarter;

/**
 * Every ScanInterval seconds takes one accelerometer sample and records whether the phone is being
 * carried: a change of the acceleration since the last sample means it moves with its wearer.
 */
public class WearIndicatorService extends Service {

    /**
     * Motion values above this count as carried.
     */
    static final int CARRIED_MOTION = 1;
    private static final long SAMPLE_TIME_MS = 1000;

    public static void start(final Context context) {
        long interval = SdkUtils.getScanInterval() * 1000L;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), interval, alarm(context));
    }

    public static void stop(final Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context));
    }

    private static PendingIntent alarm(final Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, WearIndicatorServiceStarter.class), 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (!MotionSensor.getInstance().startMotionCapture()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MotionSensor.getInstance().calculateMotion();
                int motion = SdkUtils.getMotionValue();
                EventWriter.getInstance().writeLogEvent("WearIndicator;motion=" + motion + ";carried=" + (motion > CARRIED_MOTION));
                stopSelf(startId);
            }
        }, SAMPLE_TIME_MS);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
