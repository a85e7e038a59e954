/*
 * Dagger binding for DebugService using field injection. get creates the service with its
 * no-argument constructor and then calls injectMembers, which fills mTrackingManager from the
 * TrackingManager binding looked up in attach.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DebugService$$InjectAdapter extends Binding<DebugService> {
  private Binding<TrackingManager> mTrackingManager;

  public DebugService$$InjectAdapter() {
    // false marks the binding as not singleton, so each get returns a new DebugService.
    super("com.soltenix.mobilemonitor.service.debug.DebugService", "members/com.soltenix.mobilemonitor.service.debug.DebugService", false, DebugService.class);
  }

  @Override
  public void attach(Linker linker) {
    mTrackingManager = (Binding<TrackingManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", DebugService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The TrackingManager binding counts as a member-injection dependency because it is set on a
    // field, not passed to a constructor.
    injectMembersBindings.add(mTrackingManager);
  }

  @Override
  public DebugService get() {
    DebugService result = new DebugService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DebugService object) {
    object.mTrackingManager = mTrackingManager.get();
  }
}
