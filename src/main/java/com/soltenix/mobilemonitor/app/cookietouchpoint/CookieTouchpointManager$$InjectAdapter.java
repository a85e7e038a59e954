/*
 * Supplies CookieTouchpointManager instances to a Dagger object graph. attach() looks up the four
 * constructor dependencies by key through the Linker, getDependencies() reports them to the graph
 * so they can be linked before use, and get() builds a manager from their current values.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.ScheduleParserFactory;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CookieTouchpointManager$$InjectAdapter extends Binding<CookieTouchpointManager> {
  private Binding<INotificationScheduler> scheduler;
  private Binding<LocalBroadcastManager> localBroadcastManager;
  private Binding<Context> ctx;
  private Binding<ScheduleParserFactory> parserFactory;

  public CookieTouchpointManager$$InjectAdapter() {
    // The third argument marks this binding as a singleton, matching the @Singleton annotation on
    // the manager, so the graph hands out one shared instance.
    super("com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager", true, CookieTouchpointManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names; passing CookieTouchpointManager.class names the
    // requester, and the class loader is used to find each dependency's own binding.
    scheduler = (Binding<INotificationScheduler>) linker.requestBinding("com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler", CookieTouchpointManager.class, getClass().getClassLoader());
    localBroadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", CookieTouchpointManager.class, getClass().getClassLoader());
    ctx = (Binding<Context>) linker.requestBinding("android.content.Context", CookieTouchpointManager.class, getClass().getClassLoader());
    parserFactory = (Binding<ScheduleParserFactory>) linker.requestBinding("com.soltenix.mobilemonitor.common.ScheduleParserFactory", CookieTouchpointManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(scheduler);
    getBindings.add(localBroadcastManager);
    getBindings.add(ctx);
    getBindings.add(parserFactory);
  }

  @Override
  public CookieTouchpointManager get() {
    // attach() must have run first, since the fields stay null until then; the argument order
    // follows the @Inject constructor exactly.
    return new CookieTouchpointManager(scheduler.get(), localBroadcastManager.get(), ctx.get(), parserFactory.get());
  }

}
