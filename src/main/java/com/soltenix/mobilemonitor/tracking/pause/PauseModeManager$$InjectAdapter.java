/*
 * Supplies the dependency graph with PauseModeManager instances. attach resolves seven bindings by
 * key, getDependencies reports all of them as constructor dependencies with no member injection,
 * and get passes their values into the constructor. attach has to run before get, because every
 * binding field stays null until then.
 */
package com.soltenix.mobilemonitor.tracking.pause;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PauseModeManager$$InjectAdapter extends Binding<PauseModeManager> {
    private Binding<INotificationScheduler> scheduler;
    private Binding<LocalBroadcastManager> localBroadcastManager;
    private Binding<Context> ctx;
    private Binding<WaypointManager> waypointManager;
    private Binding<IConfiguration> configuration;
    private Binding<ICommonUtils> commonUtils;
    private Binding<IPauseModeEventFilter> pauseModeEventFilter;

    public PauseModeManager$$InjectAdapter() {
        // The true flag marks this binding as a singleton, matching the @Singleton annotation on
        // PauseModeManager.
        super("com.soltenix.mobilemonitor.tracking.pause.PauseModeManager", "members/com.soltenix.mobilemonitor.tracking.pause.PauseModeManager", true, PauseModeManager.class);
    }

    @Override
    public void attach(Linker linker) {
        scheduler = (Binding<INotificationScheduler>) linker.requestBinding("com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler", PauseModeManager.class, getClass().getClassLoader());
        localBroadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", PauseModeManager.class, getClass().getClassLoader());
        ctx = (Binding<Context>) linker.requestBinding("android.content.Context", PauseModeManager.class, getClass().getClassLoader());
        waypointManager = (Binding<WaypointManager>) linker.requestBinding("com.soltenix.mobilemonitor.filemanager.WaypointManager", PauseModeManager.class, getClass().getClassLoader());
        configuration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", PauseModeManager.class, getClass().getClassLoader());
        commonUtils = (Binding<ICommonUtils>) linker.requestBinding("com.soltenix.mobilemonitor.common.ICommonUtils", PauseModeManager.class, getClass().getClassLoader());
        // The filter is requested under the interface key, but the PauseModeManager constructor
        // casts what it receives to PauseModeEventFilter. Whatever is bound to
        // IPauseModeEventFilter must be that class or a subclass, or construction fails with a
        // ClassCastException.
        pauseModeEventFilter = (Binding<IPauseModeEventFilter>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter", PauseModeManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding that attach requests is listed here, so the graph sees all seven as
        // dependencies of this binding.
        getBindings.add(scheduler);
        getBindings.add(localBroadcastManager);
        getBindings.add(ctx);
        getBindings.add(waypointManager);
        getBindings.add(configuration);
        getBindings.add(commonUtils);
        getBindings.add(pauseModeEventFilter);
    }

    @Override
    public PauseModeManager get() {
        // Arguments follow the PauseModeManager constructor order: scheduler, broadcast manager,
        // context, waypoint manager, configuration, utilities, filter. Each has a distinct type,
        // so a misordered call fails to compile rather than passing a wrong value.
        PauseModeManager result = new PauseModeManager(scheduler.get(), localBroadcastManager.get(), ctx.get(), waypointManager.get(), configuration.get(), commonUtils.get(), pauseModeEventFilter.get());
        return result;
    }
}
