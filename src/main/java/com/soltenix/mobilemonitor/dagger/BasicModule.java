/*
 * Declares how a Dagger 1 object graph builds shared services for the app: schedulers, utility
 * wrappers, traffic and waypoint managers, and the pause-mode filter. Each provides method
 * receives platform objects such as Context, LocalBroadcastManager or AlarmManager from the graph
 * and returns one implementation for an interface or class key. Every method is @Singleton, so the
 * graph calls each at most once and then reuses the result. Some methods build new objects and
 * others return an instance held by the class's own getInstance.
 */
package com.soltenix.mobilemonitor.dagger;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonUtilsWrapper;
import com.soltenix.mobilemonitor.common.ConfigurationWrapper;
import com.soltenix.mobilemonitor.common.HttpUtilsWrapper;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.IHttpUtils;
import com.soltenix.mobilemonitor.common.IIOUtilsWrapper;
import com.soltenix.mobilemonitor.common.IOUtilsWrapper;
import com.soltenix.mobilemonitor.common.IPermissionUtils;
import com.soltenix.mobilemonitor.common.IVpnService;
import com.soltenix.mobilemonitor.common.PermissionUtils;
import com.soltenix.mobilemonitor.common.ScheduleParserFactory;
import com.soltenix.mobilemonitor.common.VpnServiceWrapper;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;
import com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler;
import com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor;
import com.soltenix.mobilemonitor.download.NotificationManagerImpl;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.debug.DebugService;
import com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats;
import com.soltenix.mobilemonitor.tasks.LoggingTaskValues;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tasks.TaskSchedulerImpl;
import com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter;
import com.soltenix.mobilemonitor.tracking.safetynet.AlarmScheduler;
import com.soltenix.mobilemonitor.tracking.safetynet.LocalBroadcastReceiver;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetScheduler;
import com.soltenix.mobilemonitor.tracking.safetynet.StateChangeReceiver;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * includes pulls in the modules that supply the platform parameters used below. injects names
 * classes the graph may members-inject. library=true means provides methods that no injection
 * point uses do not fail validation.
 */
@Module(
        includes = {
                AndroidModule.class,
                FoundationModule.class
        },
        injects = {
                LoggingTaskValues.class,
                PauseModeEventFilter.class,
                EventManagerImpl.class,
                DebugService.class
        },
        library = true
)
public class BasicModule {

    /** Provides core modules */
    @Provides
    @Singleton
    TaskScheduler providesTaskScheduler(final Context context) {
        // The object comes from TaskSchedulerImpl.getInstance, so code calling that directly
        // outside the graph may share it with injected users.
        return TaskSchedulerImpl.getInstance(context);
    }

    @Provides
    @Singleton
    NotificationManagerImpl provideNotificationManagerImpl(final Context context) {
        return NotificationManagerImpl.getInstance(context);
    }

    /**
     * Utility classes.
     */
    @Provides
    @Singleton
    IConfiguration providesConfiguration() {
        // A new wrapper, but @Singleton means one per graph, not one per injection.
        return new ConfigurationWrapper();
    }

    @Provides
    @Singleton
    ICommonUtils providesCommonUtils(final Context context) {
        return new CommonUtilsWrapper(context);
    }

    @Provides
    @Singleton
    IIOUtilsWrapper providesIOUtils(final Context context) {
        return new IOUtilsWrapper(context);
    }

    @Provides
    @Singleton
    SerialTaskExecutor providesSerialExecutor() {
        // No inputs. Every consumer in the graph shares this single executor.
        return new SerialTaskExecutor();
    }

    @Provides
    @Singleton
    IHttpUtils providesHttpUtils() {
        return new HttpUtilsWrapper();
    }

    @Provides
    @Singleton
    WaypointManager providesWaypointManager(final Context context) {
        return WaypointManager.getInstance(context);
    }

    @Provides
    @Singleton
    EventManager provideEventManager(final Context context) {
        // Binds the EventManager interface to EventManagerImpl, which also appears in injects so
        // the graph can fill its injected members.
        return EventManagerImpl.getInstance(context);
    }

    /**
     * @param context context
     * @return ScheduleParserFactory
     */
    @Provides
    @Singleton
    ScheduleParserFactory provideScheduleParserFactory(final Context context) {
        return new ScheduleParserFactory(context);
    }

    @Provides
    @Singleton
    INotificationScheduler providesNotificationScheduler(final Context context,
                                                         final NotificationManager notificationManager,
                                                         final LocalBroadcastManager broadcastManager,
                                                         final AlarmManager alarmManager) {
        // Combines four graph-supplied platform objects into the scheduler.
        return new NotificationScheduler(context, notificationManager, broadcastManager, alarmManager);
    }

    /** Provides interfaces and their implementation to modules. */

    @Provides
    @Singleton
    IPermissionUtils providePermissionUtils(final Context ctx, final PackageManager packageManager) {
        // "appops" is the value of Context.APP_OPS_SERVICE. The AppOpsManager is fetched here from
        // the Context rather than requested as a parameter, and the cast is needed because
        // getSystemService returns Object.
        AppOpsManager appOpsManager = (AppOpsManager)ctx.getSystemService("appops");
        return new PermissionUtils(ctx, packageManager, appOpsManager);
    }

    @Provides
    @Singleton
    IVpnService provideIVpnService(final Context context) {
        return new VpnServiceWrapper(context);
    }

    @Provides
    @Singleton
    InterfaceTrafficStats provideInterfaceTrafficStats(final Context context) {
        return InterfaceTrafficStats.getInstance(context);
    }

    @Provides
    @Singleton
    DataTrafficManager provideDataTrafficManager(final Context context) {
        return DataTrafficManager.getInstance(context);
    }

    @Provides
    @Singleton
    SafetyNetScheduler provideSafetyNetScheduler(final Context context,
                                                 final LocalBroadcastManager lman,
                                                 final AlarmManager aman) {
        // Serves the SafetyNetScheduler key with an AlarmScheduler built on the broadcast and
        // alarm managers.
        return new AlarmScheduler(context, lman, aman);
    }

    @Provides
    @Singleton
    StateChangeReceiver provideStateChangeListener(final LocalBroadcastManager localBroadcastManager) {
        // Binds StateChangeReceiver to a LocalBroadcastReceiver over the shared
        // LocalBroadcastManager.
        return new LocalBroadcastReceiver(localBroadcastManager);
    }

    @Provides
    @Singleton
    IPauseModeEventFilter providePauseModeEventFilter(final PauseModeEventFilter pauseModeEventFilter) {
        // Returns the argument unchanged, which binds the IPauseModeEventFilter interface to the
        // object the graph supplies for the concrete PauseModeEventFilter key.
        return pauseModeEventFilter;
    }

}
