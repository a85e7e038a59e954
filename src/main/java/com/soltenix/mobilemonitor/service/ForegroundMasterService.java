/*
 * Runs as a foreground service and keeps the TrackingService bound for its whole life. onCreate
 * first goes to the foreground with a notification, then binds with BIND_AUTO_CREATE so
 * TrackingService is created if it is not running. The connection callback stores the service and
 * sets the bound flag, and onDestroy unbinds before the service ends.
 */
package com.soltenix.mobilemonitor.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.service.tracking.TrackingService;

/**
 * Foreground service which keeps a binding to the {@link TrackingService}.
 */
public class ForegroundMasterService extends Service {

    private static final String CHANNEL_ID = CommonValues.CHANNEL_ID;

    /**
     * Stays null until the asynchronous bind completes, which can only happen after onCreate has
     * returned.
     */
    ITrackingService mTrackingManager;
    boolean mTrackingServiceIsBound;

    /**
     * Connection to the {@link ITrackingService}.
     */
    private ServiceConnection mTrackingManagerConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for the local binder that TrackingService returns within the
            // same process.
            mTrackingManager = ((TrackingService.TrackingServiceBinder) service).getService();
            mTrackingServiceIsBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    // ============================================================================================
    // Lifecycle
    // ============================================================================================

    @Override
    public void onCreate() {
        super.onCreate();

        // Run as a foreground service with a notification
        final Notification notification = new Notification.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon_notification)
                        .build();


        // Notification id 1 is non-zero, as startForeground requires.
        startForeground(1, notification);

        // Bind to the tracking service
        bindService(new Intent(this, TrackingService.class), mTrackingManagerConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // The binding made in onCreate ends with the service.
        unbindService(mTrackingManagerConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(this.getClass().getName(), "STARTING");
        // START_STICKY makes the system recreate the service after it is killed, which reruns
        // onCreate and so restores both the foreground state and the binding.
        return START_STICKY;
    }
}
