/*
 * Android service that, on creation, injects its fields through Dagger, starts the TrackingManager
 * and creates a binder. Clients that bind get that manager as an ITrackingService through the
 * binder's getService.
 */
package com.soltenix.mobilemonitor.service.tracking;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import javax.inject.Inject;

/**
 * This service initializes Dagger and starts the {@link TrackingManager}, which is exposed through the binder.
 */
public class TrackingService extends Service
{

    public class TrackingServiceBinder extends Binder
    {
        public ITrackingService getService()
        {
            // The injected manager is returned as the ITrackingService, so this is non-null only
            // after onCreate has run the injection.
            return mTrackingManager;
        }
    }

    private TrackingServiceBinder mBinder;

    @Inject
    protected TrackingManager mTrackingManager;

    private static final String LOG_TAG = TrackingService.class.getName();

    @Override
    public void onCreate()
    {
        super.onCreate();

        LeoLog.i(LOG_TAG, "onCreate");

        // Initialize dagger
        DaggerManager.getInstance(this).inject(this);

        // Starts the tracking manager
        mTrackingManager.start();

        mBinder = new TrackingServiceBinder();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        LeoLog.i(LOG_TAG, "onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LeoLog.i(LOG_TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and it is not read here.
        return START_STICKY;
    }

}
