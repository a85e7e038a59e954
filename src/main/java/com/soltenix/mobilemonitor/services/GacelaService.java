package com.soltenix.mobilemonitor.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.receivers.BatteryReceiver;
import com.soltenix.mobilemonitor.receivers.PackageReceiver;
import com.soltenix.mobilemonitor.tasks.ConfigurationTask;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;

import javax.inject.Inject;

import unnamed.MWSdkMonitor;

/**
 * Does what is asked of the meter from outside the tracking: START_SERVICE once the device is
 * registered (the configuration is fetched at once), ACTION_RUN_TASK_IMMEDIATELY for a task class,
 * and the package and battery broadcasts that its receivers, registered here at run time, hand on.
 */
public class GacelaService extends Service {

    private static final String LOG_TAG = GacelaService.class.getName();

    @Inject
    TaskScheduler mTaskScheduler;
    @Inject
    EventManager mEventManager;

    private final PackageReceiver mPackageReceiver = new PackageReceiver();
    private final BatteryReceiver mBatteryReceiver = new BatteryReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerManager.getInstance(this).inject(this);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        registerReceiver(mPackageReceiver, packageFilter);
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mPackageReceiver);
        unregisterReceiver(mBatteryReceiver);
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (CommonValues.START_SERVICE.equals(action)) {
            mTaskScheduler.runImmediately(ConfigurationTask.class);
        } else if (CommonValues.ACTION_RUN_TASK_IMMEDIATELY.equals(action)) {
            try {
                mTaskScheduler.runImmediately((Class<? extends ServiceTask>) Class.forName(
                        intent.getStringExtra(CommonValues.INTENT_EXTRA_TASK_CLASS)));
            } catch (Exception e) {
                LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            MWSdkMonitor.onBatteryChanged(intent);
        } else if (action != null && intent.getData() != null) {
            // package added, removed or replaced
            mEventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO,
                    action + " " + CommonUtils.convertPackageNameToLogFormat(this, intent.getDataString()),
                    CommonUtils.getCurrentUser().getId()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
