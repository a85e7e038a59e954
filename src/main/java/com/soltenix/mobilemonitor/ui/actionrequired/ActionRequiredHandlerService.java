/*
 * Started service for the dismiss intent of the action-required notification: it asks
 * TrackingSdkServiceProvider for the tracking service, logs the dismissal waypoint once bound,
 * then stops.
 */
package com.soltenix.mobilemonitor.ui.actionrequired;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltenix.mobilemonitor.service.ServiceWaypointType;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.TrackingSdkServiceProvider;

/**
 * Logs that the user dismissed the action-required notification.
 */
public class ActionRequiredHandlerService extends Service {

    public static final String ACTION_LOG_DISMISS_WAYPOINT = "com.soltenix.mobilemonitor.ui.actionrequired.ACTION_TRACKING_SDK_LOG_DISMISS_WAYPOINT";

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent or any other action is stopped at once without logging.
        if (intent != null && ACTION_LOG_DISMISS_WAYPOINT.equals(intent.getAction())) {
            TrackingSdkServiceProvider.getInstance(this).requestTrackingService(new TrackingSdkServiceProvider.ITrackingSdkServiceListener() {
                @Override
                public void onBind(ITrackingService trackingService) {
                    trackingService.logWaypoint(ServiceWaypointType.ACTION_REQUIRED_NOTIFICATION_DISMISSED);
                    // stopSelf with this start id stops the service only if no later start command
                    // has arrived, so a newer dismissal still gets logged.
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        // Not restarted after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so nothing can bind to this service.
        return null;
    }
}
