package com.cyvinex.mwsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.EventWriter;
import unnamed.SdkUtils;

/**
 * Writes the SDK's start into its event file.
 */
public class EventService extends Service {

    public static void start(final Context context) {
        context.startService(new Intent(context, EventService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventWriter.getInstance().writeLogEvent("SDK started;uid=" + SdkUtils.getUniqueId());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
