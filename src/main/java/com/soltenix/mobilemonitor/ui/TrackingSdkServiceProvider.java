/*
 * Shares one binding to TrackingService across the app and hands the bound service to callers
 * through a callback. Callers register with requestTrackingService. If the service is already
 * bound, the queued listeners are called at once; otherwise a bind is started and
 * onServiceConnected delivers the service to every queued listener. Each listener is called once
 * and then dropped from the queue.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.service.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

public final class TrackingSdkServiceProvider {

    public interface ITrackingSdkServiceListener {
        void onBind(ITrackingService trackingService);
    }

    /**
     * Lazily created singleton that holds the application context, so it does not keep any
     * activity alive.
     */
    private static TrackingSdkServiceProvider sInstance;

    private final Context mContext;
    private ITrackingService mTrackingService;
    private List<ITrackingSdkServiceListener> serviceListeners = new ArrayList<>();
    private boolean mBound;


    private TrackingSdkServiceProvider(final Context context) {
        mContext = context;
    }

    public static synchronized TrackingSdkServiceProvider getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new TrackingSdkServiceProvider(context.getApplicationContext());
        }

        return sInstance;
    }

    public synchronized void requestTrackingService(ITrackingSdkServiceListener listener) {
        CommonUtils.assertNotNull(listener, "Argument 'ITrackingSdkServiceListener' must not be null");

        // Queued first, so the listener is served either by the immediate delivery below or by
        // onServiceConnected after an asynchronous bind.
        serviceListeners.add(listener);

        // do also handle the case if the service is already connected
        // or connecting in a proper way
        if (mBound && mTrackingService != null) {
                        /* service is already bound */
            provideTrackingServiceToListener();
        } else {
            // bind the service asynchronously
            bindTrackingService();
        }
    }

    private synchronized void provideTrackingServiceToListener() {
        for (ITrackingSdkServiceListener listener : serviceListeners) {
            listener.onBind(mTrackingService);
        }
        // Because the queue is cleared, a caller that needs the service again must call
        // requestTrackingService again.
        serviceListeners.clear();
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // cast the IBinder and get the tracking service instance
            if (service != null) {
                mBound = true;

                // The cast expects the binder returned by TrackingService to be its
                // TrackingServiceBinder.
                TrackingService.TrackingServiceBinder controlServiceBinder = (TrackingService.TrackingServiceBinder) service;
                mTrackingService = controlServiceBinder.getService();

                provideTrackingServiceToListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // mTrackingService is kept, but because mBound is now false the next request binds
            // again instead of delivering at once.
            mBound = false;
        }
    };

    private void bindTrackingService() {
        if(!mBound) {
            Intent intent = new Intent(mContext, TrackingService.class);
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

}
