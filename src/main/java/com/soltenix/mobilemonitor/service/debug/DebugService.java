/*
 * Bound service that exposes the injected TrackingManager as an IDebugService. onCreate injects
 * the fields through DaggerManager, and every bind returns the same binder, whose getService hands
 * back that manager.
 */
package com.soltenix.mobilemonitor.service.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import javax.inject.Inject;

public class DebugService extends Service {

    private final IBinder mBinder = new DebugServiceBinder();

    @Inject
    protected TrackingManager mTrackingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerManager.getInstance(this).inject(this);
    }

    public class DebugServiceBinder extends Binder {
        public IDebugService getService() {
            // TrackingManager is returned where an IDebugService is expected, so it has to
            // implement that interface.
            return mTrackingManager;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
