package com.soltenix.mobilemonitor.common;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger injection adapter for the {@link com.soltenix.mobilemonitor.common.ScheduleParserFactory}
 * class.
 */
public final class ScheduleParserFactory$$InjectAdapter extends Binding<ScheduleParserFactory> {
  private Binding<Context> context;

  public ScheduleParserFactory$$InjectAdapter() {
    // false means not a singleton: every get() creates a new factory with its own parser set.
    super("com.soltenix.mobilemonitor.common.ScheduleParserFactory", "members/com.soltenix.mobilemonitor.common.ScheduleParserFactory", false, ScheduleParserFactory.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved by the type name key; a missing Context binding stops linking.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ScheduleParserFactory.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get a set of dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is the only dependency; no members are injected.
    getBindings.add(context);
  }

  /**
   * Returns a fully-injected instance of {@link com.soltenix.mobilemonitor.common.ScheduleParserFactory}.
   *
   * A {@code T} value returned from this method is strongly reachable by the caller and the value
   * returned once and only once by calls to this method should be considered owned by the caller.
   * Implementations should return a reference to an object that is not strongly reachable by any
   * other object. Instances owned by the caller should never be held by the binding to allow the
   * caller to reclaim owned values.
   */
  @Override
  public ScheduleParserFactory get() {
    // Requires attach to have run so that context is set.
    return new ScheduleParserFactory(context.get());
  }
}
