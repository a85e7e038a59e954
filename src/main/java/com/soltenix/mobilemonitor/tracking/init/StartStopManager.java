/*
 * Brings the tracking up and down as one unit. start() loads the configuration, registers the
 * fixed task list with the TaskScheduler once per instance, initializes the scheduler, listens for
 * configuration updates and starts the lifecycle components, then reports the outcome through an
 * IStartCallback; stop() reverses these steps. A configuration update re-runs the scheduler's
 * initialize() on a Handler bound to the looper of the thread that called start(). Both methods
 * are synchronized, and stop() expects start() to have run first, because it uses the queue that
 * start() creates.
 */
package com.soltenix.mobilemonitor.tracking.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.app.appusage.AppUsageTask;
import com.soltenix.mobilemonitor.app.appusage.IAppUsageManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointLifecycleManager;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.BlueToothWatchTask;
import com.soltenix.mobilemonitor.tasks.ConfigurationTask;
import com.soltenix.mobilemonitor.tasks.DataTrafficWatchTask;
import com.soltenix.mobilemonitor.tasks.KenshiRuleDownloadTask;
import com.soltenix.mobilemonitor.tasks.LoggingTask;
import com.soltenix.mobilemonitor.tasks.ProcWatchTask;
import com.soltenix.mobilemonitor.tasks.RecoveryTask;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.SoftwareUpdateTask;
import com.soltenix.mobilemonitor.tasks.SurveillanceTask;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tasks.UcBrowserTask;
import com.soltenix.mobilemonitor.tasks.UploadTask;
import com.soltenix.mobilemonitor.tasks.WaypointTask;
import com.soltenix.mobilemonitor.tracking.accessibility.AccessibilityManager;
import com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredTask;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager;
import com.soltenix.mobilemonitor.tracking.vpn.VpnManager;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts the tracking: loads the configuration, schedules the tasks and starts the components;
 * stop() undoes it. Runs on the tracking queue.
 */
@Singleton
public class StartStopManager {

    private static final String LOG_TAG = StartStopManager.class.getName();

    /**
     * Registered with the scheduler in list order on the first successful pass through start(). A
     * class added here is scheduled on the next start.
     */
    private static final List<Class<? extends ServiceTask>> TASKS = Arrays.asList(
            LoggingTask.class, UploadTask.class, WaypointTask.class, ConfigurationTask.class,
            SoftwareUpdateTask.class, KenshiRuleDownloadTask.class, BlueToothWatchTask.class,
            DataTrafficWatchTask.class, AppUsageTask.class, ProcWatchTask.class, UcBrowserTask.class,
            RecoveryTask.class, ActionRequiredTask.class, SurveillanceTask.class);

    public interface IStartCallback {
        void onError();

        void onSuccess();
    }

    private final Context context;
    private final IConfiguration configuration;
    private final ICommonUtils commonUtils;
    private final TaskScheduler taskScheduler;
    private final List<ILifecycle> components;
    /**
     * Keeps the classes from being registered again when start() runs after stop() or after a
     * failed start. It stays true once set, even if a later step of start() throws.
     */
    private boolean tasksRegistered;
    private Handler queue;

    /**
     * Held as a single instance so that stop() can withdraw exactly this Runnable from the queue
     * with removeCallbacks().
     */
    private final Runnable reinitialization = new Runnable() {
        @Override
        public void run() {
            taskScheduler.initialize();
        }
    };

    /**
     * The tasks read their intervals and the configuration's event switches when they are
     * scheduled, so a loaded configuration schedules them again, on the tracking queue; stop()
     * withdraws one that still waits there.
     */
    private final BroadcastReceiver configUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // start() assigns queue before it registers this receiver, so queue is set whenever an
            // update arrives.
            queue.post(reinitialization);
        }
    };

    @Inject
    public StartStopManager(Context context, IConfiguration configuration, ICommonUtils commonUtils,
                            TaskScheduler taskScheduler, PauseModeManager pauseModeManager, VpnManager vpnManager,
                            AdvertisingIdManager advertisingIdManager, AccessibilityManager accessibilityManager,
                            IAppUsageManager appUsageManager, SafetyNetManager safetyNetManager,
                            CookieTouchpointLifecycleManager cookieTouchpointLifecycleManager) {
        this.context = context;
        this.configuration = configuration;
        this.commonUtils = commonUtils;
        this.taskScheduler = taskScheduler;
        // Order matters: start() starts the components first to last and stop() stops them last to
        // first, so a component started later is stopped earlier.
        this.components = Arrays.asList(pauseModeManager, vpnManager, advertisingIdManager, accessibilityManager,
                appUsageManager, safetyNetManager, cookieTouchpointLifecycleManager);
    }

    public synchronized void start(final IStartCallback callback) {
        // Any exception in the steps below ends start() with onError only. Steps already done,
        // such as scheduling the tasks, registering the receiver or starting some components, are
        // not undone here.
        try {
            configuration.load(context);
            commonUtils.cleanFilesAfterSoftwareUpdate(context);

            if (!tasksRegistered) {
                for (Class<? extends ServiceTask> task : TASKS) {
                    taskScheduler.register(task);
                }
                tasksRegistered = true;
            }
            // Runs on every start, not only the first, so the registered tasks are set up again
            // after stop() has called shutdown().
            taskScheduler.initialize();
            // Looper.myLooper() is the looper of the calling thread. On a thread without one it is
            // null, the Handler constructor throws, and start() reports onError.
            queue = new Handler(Looper.myLooper());
            // Registered only after queue exists, because the receiver posts to it.
            LocalBroadcastManager.getInstance(context).registerReceiver(configUpdateReceiver,
                    new IntentFilter(CommonValues.ACTION_CONFIG_UPDATED));

            for (ILifecycle component : components) {
                component.start();
            }
            // its receivers hand on the package and battery broadcasts
            if (configuration.isRegistered()) {
                context.startService(new Intent(context, GacelaService.class));
            }
        } catch (Exception e) {
            LeoLog.e(LOG_TAG, "Start failed. " + CommonUtils.getErrorMessage(e));
            // onSuccess is reached only when every step above finished without throwing. Either
            // callback runs while this object's lock is still held.
            callback.onError();
            return;
        }
        callback.onSuccess();
    }

    public synchronized void stop() {
        // Unregistered first so that no new reinitialization is posted while the components and
        // the scheduler shut down. Any run that is already posted is removed on the next line.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(configUpdateReceiver);
        queue.removeCallbacks(reinitialization);
        for (int i = components.size() - 1; i >= 0; i--) {
            components.get(i).stop();
        }
        // The scheduler shuts down last, after every component has stopped.
        taskScheduler.shutdown();
    }
}
