package com.soltenix.mobilemonitor;

import android.content.Intent;

import com.cyvinex.mwsdk.AppContext;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.download.NotificationManagerImpl;
import com.soltenix.mobilemonitor.service.ForegroundMasterService;

import javax.inject.Inject;

/**
 * The app's start: builds the object graph, creates the notification channel and the update
 * notifications, and starts the ForegroundMasterService, which binds the TrackingService and so
 * starts the tracking.
 */
public class DefaultApplication extends AppContext {

    @Inject
    NotificationManagerImpl mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.setAppStartTime(System.currentTimeMillis());
        DaggerManager.getInstance(this).inject(this);
        CommonUtils.createNotificationChannel(this, CommonValues.CHANNEL_ID, getString(R.string.notificationChannelTitle),
                getString(R.string.notificationChannelDescription));
        startForegroundService(new Intent(this, ForegroundMasterService.class));
    }
}
