/*
 * Dagger binding that builds AlarmScheduler through its constructor. A linker first calls attach,
 * which looks up the bindings for Context, LocalBroadcastManager and AlarmManager. getDependencies
 * reports those same three bindings so the graph can be checked. get then pulls one instance from
 * each binding and passes them to the constructor. attach has to run before get, because the three
 * binding fields are null until it does.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for the {@link AlarmScheduler} singleton.
 */
public final class AlarmScheduler$$InjectAdapter extends Binding<AlarmScheduler> {
  private Binding<android.content.Context> context;
  private Binding<androidx.localbroadcastmanager.content.LocalBroadcastManager> localBroadcastManager;
  private Binding<android.app.AlarmManager> alarmManager;

  public AlarmScheduler$$InjectAdapter() {
    // The true flag marks this binding as a singleton, in line with @Singleton on AlarmScheduler,
    // so the linker hands out one shared scheduler.
    super("com.soltenix.mobilemonitor.tracking.safetynet.AlarmScheduler", "members/com.soltenix.mobilemonitor.tracking.safetynet.AlarmScheduler", true, AlarmScheduler.class);
  }

  /**
   * Invoked by a linker to attach this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", AlarmScheduler.class, getClass().getClassLoader());
    localBroadcastManager = (Binding<androidx.localbroadcastmanager.content.LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", AlarmScheduler.class, getClass().getClassLoader());
    alarmManager = (Binding<android.app.AlarmManager>) linker.requestBinding("android.app.AlarmManager", AlarmScheduler.class, getClass().getClassLoader());
  }

  /**
   * Adds this binding's direct dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(localBroadcastManager);
    getBindings.add(alarmManager);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public AlarmScheduler get() {
    // The argument order must match the AlarmScheduler constructor: context, then the local
    // broadcast manager, then the alarm manager.
    return new AlarmScheduler(context.get(), localBroadcastManager.get(), alarmManager.get());
  }

}
