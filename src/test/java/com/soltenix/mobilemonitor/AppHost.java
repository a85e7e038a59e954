package com.soltenix.mobilemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.soltenix.mobilemonitor.service.ForegroundMasterService;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.service.tracking.TrackingService;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskObserver;
import com.soltenix.mobilemonitor.tasks.TaskSchedulerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import com.soltenix.mobilemonitor.common.Configuration;

import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;

import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.Map;

import standin.LocalStandIn;
import vinny.vpn.VinnyVpnService;

/**
 * Does the part of Android that Robolectric leaves to the test: creates the services the app
 * binds and starts, and hands their binders to the connections, as the system would.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Class<?>, Service> services = new HashMap<>();

    public Application app() {
        return app;
    }

    /**
     * Points the app's server settings at the local stand-in (permanent settings win over the
     * configuration's), and makes a failed request fail at once.
     */
    public void useStandIn(final LocalStandIn standIn) {
        String[][] settings = {
                {"REGISTRATIONURL", "/api/registration"}, {"WAYPOINTURL", "/api/waypoint"},
                {"URLUPLOAD", "/api/upload"}, {"URLCONFIGVERSION", "/api/config/version"},
                {"URLCONFIGDOWNLOAD", "/api/config/download"}, {"URLPROGRAMVERSION", "/api/program/version"},
                {"URLPROGRAMDOWNLOAD", "/api/program/download"}, {"KENSHIRULESURL", "/api/rules"},
                {"PANELBACKENDURL", "/api/"}};
        for (String[] setting : settings) {
            Configuration.persist(app, setting[0], standIn.url(setting[1]));
        }
        Configuration.persist(app, "RETRYCOUNTER", "1");
    }

    /**
     * Makes the service available to bindService: created on first use, as BIND_AUTO_CREATE does.
     */
    public <T extends Service> T bindable(final Class<T> serviceClass) {
        @SuppressWarnings("unchecked")
        T service = (T) services.get(serviceClass);
        if (service == null) {
            Intent intent = new Intent(app, serviceClass);
            ServiceController<T> controller = Robolectric.buildService(serviceClass, intent).create();
            service = controller.get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, serviceClass), binder);
            services.put(serviceClass, service);
        }
        return service;
    }

    /**
     * The app's start: the services DefaultApplication started come up, the TrackingService is
     * bound and the tracking starts.
     */
    public ITrackingService start() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        bindable(VinnyVpnService.class);
        TrackingService trackingService = bindable(TrackingService.class);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ForegroundMasterService.class, started).create().startCommand(0, 1);
        idle();
        return ((TrackingService.TrackingServiceBinder) trackingService.onBind(null)).getService();
    }

    /**
     * The start of an app that registers with the stand-in's PIN ABC123: ends in RUNNING.
     */
    public ITrackingService startRegistered() {
        return startRegistered("ABC123");
    }

    public ITrackingService startRegistered(final String pin) {
        ITrackingService tracking = start();
        awaitState(tracking, State.NOT_REGISTERED);
        tracking.activateDevice(pin, PrivacyPolicyApprovalState.NOT_REQUIRED, DeviceType.SMARTPHONE,
                new ITrackingService.IActivateDeviceCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int errorCode) {
                        throw new AssertionError(app.getString(errorCode));
                    }
                });
        awaitState(tracking, State.RUNNING);
        return tracking;
    }

    /**
     * Runs what is due on the main thread until the tracking reaches the state or the time is up.
     */
    public void awaitState(final ITrackingService tracking, final State state) {
        await(() -> tracking.getState() == state, "state " + state + ", is " + tracking.getState());
    }

    /**
     * Runs what is due on the main thread until the condition holds, for at most 20 s.
     */
    public static void await(final BooleanSupplier condition, final String what) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /**
     * Runs a debug action and waits for its callback: null on success, else the error text.
     */
    public static String debugAction(final java.util.function.Consumer<com.soltenix.mobilemonitor.service.debug.IDebugService.ICallback> action) {
        final String[] result = new String[1];
        final boolean[] done = new boolean[1];
        action.accept(new com.soltenix.mobilemonitor.service.debug.IDebugService.ICallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String text) {
                result[0] = text;
                done[0] = true;
            }
        });
        await(() -> done[0], "the debug action's callback");
        return result[0];
    }

    /**
     * Runs the task at once and waits for its own run to report (the scheduler hands every task's
     * report to every observer); returns the task as it reported.
     */
    public ServiceTask runTask(final Class<? extends ServiceTask> taskClass) {
        final ServiceTask[] done = new ServiceTask[1];
        TaskSchedulerImpl.getInstance(app).runImmediately(taskClass, (TaskObserver) task -> {
            if (task.getClass() == taskClass) {
                done[0] = task;
            }
        });
        await(() -> done[0] != null, taskClass.getSimpleName());
        return done[0];
    }

    /**
     * Runs the task once and takes the events that it kept. Meanwhile it holds the log files'
     * lock, so the LoggingTask (every 2 s once configured) cannot write them down first.
     */
    public java.util.List<com.soltenix.mobilemonitor.events.TraceEvent> eventsOfRun(
            final Class<? extends ServiceTask> taskClass) throws Exception {
        java.util.concurrent.locks.Lock lock = ((com.soltenix.mobilemonitor.tasks.SynchronizedTask)
                com.soltenix.mobilemonitor.tasks.TaskFactoryImpl.getInstance(app)
                        .create(com.soltenix.mobilemonitor.tasks.LoggingTask.class)).getLock();
        lock.lock();
        try {
            runTask(taskClass);
            return com.soltenix.mobilemonitor.events.EventManagerImpl.getInstance(app).getCurrentlyTrackedEvents();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Whether the app logged a waypoint of this type that still waits to be sent.
     */
    public boolean hasWaypoint(final com.soltenix.mobilemonitor.filemanager.WaypointManager.WaypointType type) {
        return com.soltenix.mobilemonitor.filemanager.WaypointManager.getInstance(app).getAll().stream()
                .anyMatch(waypoint -> waypoint.type == type);
    }

    /**
     * Lets the alarm go off whose intent names this receiver class or action, as AlarmManager would.
     */
    public void fireAlarm(final String receiverOrAction) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation == null) {
                continue;
            }
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (receiverOrAction.equals(intent.getAction()) || intent.getComponent() != null
                    && receiverOrAction.equals(intent.getComponent().getClassName())) {
                alarm.operation.send();
                idle();
                return;
            }
        }
        throw new AssertionError("No alarm for " + receiverOrAction);
    }

    /**
     * Runs the service that the app started last of this class, as the system would.
     */
    public <T extends Service> T runStarted(final Class<T> serviceClass) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(serviceClass.getSimpleName() + " was not started");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
