/*
 * Dagger binding that builds DataTrafficReceiver through its injecting constructor. attach asks
 * the linker for one binding per constructor parameter, keyed by fully qualified type name.
 * getDependencies reports all seven as construction dependencies and none as member-injection
 * dependencies. get resolves each one and passes them in constructor order. The linker must call
 * attach before get, or every field is still null. Each key string must match what a module
 * provides for that type.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager;
import com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DataTrafficReceiver$$InjectAdapter extends Binding<DataTrafficReceiver> {
    private Binding<Context> context;
    private Binding<EventManager> eventManager;
    private Binding<LocalBroadcastManager> localBroadcastManager;
    private Binding<IConfiguration> configuration;
    private Binding<ICommonUtils> commonUtils;
    private Binding<InterfaceTrafficStats> trafficStats;
    private Binding<DataTrafficManager> dataTrafficManager;

    public DataTrafficReceiver$$InjectAdapter() {
        // Arguments are the provide key, the members key, the singleton flag and the requiring
        // class. true asks for singleton scope, which matches @Singleton on DataTrafficReceiver.
        super("com.soltenix.mobilemonitor.receivers.DataTrafficReceiver", "members/com.soltenix.mobilemonitor.receivers.DataTrafficReceiver", true, DataTrafficReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each request passes the receiver class as the requester and this adapter's class loader
        // for loading the bound type.
        context = (Binding<Context>) linker.requestBinding("android.content.Context", DataTrafficReceiver.class, getClass().getClassLoader());
        eventManager = (Binding<EventManager>) linker.requestBinding("com.soltenix.mobilemonitor.events.EventManager", DataTrafficReceiver.class, getClass().getClassLoader());
        localBroadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", DataTrafficReceiver.class, getClass().getClassLoader());
        configuration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", DataTrafficReceiver.class, getClass().getClassLoader());
        commonUtils = (Binding<ICommonUtils>) linker.requestBinding("com.soltenix.mobilemonitor.common.ICommonUtils", DataTrafficReceiver.class, getClass().getClassLoader());
        trafficStats = (Binding<InterfaceTrafficStats>) linker.requestBinding("com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats", DataTrafficReceiver.class, getClass().getClassLoader());
        dataTrafficManager = (Binding<DataTrafficManager>) linker.requestBinding("com.soltenix.mobilemonitor.filemanager.DataTrafficManager", DataTrafficReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(eventManager);
        getBindings.add(localBroadcastManager);
        getBindings.add(configuration);
        getBindings.add(commonUtils);
        getBindings.add(trafficStats);
        getBindings.add(dataTrafficManager);
    }

    @Override
    public DataTrafficReceiver get() {
        // Argument order must match the constructor's parameter order, because the parameter types
        // alone would not catch a swap between same-typed positions.
        return new DataTrafficReceiver(context.get(), eventManager.get(), localBroadcastManager.get(), configuration.get(),
                commonUtils.get(), trafficStats.get(), dataTrafficManager.get());
    }
}
