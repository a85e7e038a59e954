/*
 * Dagger binding that builds TrackingManager by constructor injection. attach looks up a binding
 * for each of the five constructor parameters through the Linker by key string, and
 * getDependencies reports those same five bindings so the graph can be linked and checked. get
 * calls each binding's get in constructor order and passes the results to a new TrackingManager.
 * attach must run before get, because the binding fields stay null until then.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.ui.LaunchFixPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TrackingManager$$InjectAdapter extends Binding<TrackingManager> {
    private Binding<Context> context;
    private Binding<LocalBroadcastManager> localBroadcastManager;
    private Binding<ConnectivityManager> cm;
    private Binding<DaggerManager> daggerManager;
    private Binding<LaunchFixPreferences> launchFixPreferences;

    public TrackingManager$$InjectAdapter() {
        super("com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", true, TrackingManager.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", TrackingManager.class, getClass().getClassLoader());
        localBroadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", TrackingManager.class, getClass().getClassLoader());
        cm = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", TrackingManager.class, getClass().getClassLoader());
        daggerManager = (Binding<DaggerManager>) linker.requestBinding("com.soltenix.mobilemonitor.dagger.DaggerManager", TrackingManager.class, getClass().getClassLoader());
        launchFixPreferences = (Binding<LaunchFixPreferences>) linker.requestBinding("com.soltenix.mobilemonitor.ui.LaunchFixPreferences", TrackingManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(localBroadcastManager);
        getBindings.add(cm);
        getBindings.add(daggerManager);
        getBindings.add(launchFixPreferences);
    }

    @Override
    public TrackingManager get() {
        return new TrackingManager(context.get(), localBroadcastManager.get(), cm.get(), daggerManager.get(), launchFixPreferences.get());
    }

}
