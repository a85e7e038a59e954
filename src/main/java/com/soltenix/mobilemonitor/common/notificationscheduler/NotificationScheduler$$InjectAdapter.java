/*
 * Dagger binding that builds NotificationScheduler. attach asks the linker for the bindings of the
 * four constructor dependencies, getDependencies reports them so the graph can be checked, and get
 * takes an instance from each and calls the constructor. attach has to run before get, because the
 * binding fields stay null until then.
 */
package com.soltenix.mobilemonitor.common.notificationscheduler;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding to the constructor of the type {@link com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler}.
 */
public final class NotificationScheduler$$InjectAdapter extends Binding<NotificationScheduler> {
  private Binding<Context> context;
  private Binding<NotificationManager> notiMgr;
  private Binding<LocalBroadcastManager> localBrdcstMgr;
  private Binding<AlarmManager> alarmmMgr;

  public NotificationScheduler$$InjectAdapter() {
    super("com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler", "members/com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler", true, NotificationScheduler.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names; each request names NotificationScheduler as the
    // requester and uses this class's loader.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", NotificationScheduler.class, getClass().getClassLoader());
    notiMgr = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", NotificationScheduler.class, getClass().getClassLoader());
    localBrdcstMgr = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", NotificationScheduler.class, getClass().getClassLoader());
    alarmmMgr = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", NotificationScheduler.class, getClass().getClassLoader());
  }

  /**
   * All four are constructor dependencies, so they go into the get set and none into the members
   * set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(notiMgr);
    getBindings.add(localBrdcstMgr);
    getBindings.add(alarmmMgr);
  }

  @Override
  public NotificationScheduler get() {
    // The argument order must match the constructor: context, notification manager, local
    // broadcast manager, alarm manager.
    return new NotificationScheduler(context.get(), notiMgr.get(), localBrdcstMgr.get(), alarmmMgr.get());
  }

}
