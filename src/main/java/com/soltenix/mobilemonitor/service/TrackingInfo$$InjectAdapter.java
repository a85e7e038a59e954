/*
 * Dagger binding that builds TrackingInfo by constructor injection. attach looks up the Context,
 * ICommonUtils and IConfiguration bindings by key, and getDependencies reports them so the linker
 * can resolve them. get then asks each binding for its value and passes the three to the
 * TrackingInfo constructor, so attach must run before get.
 */
package com.soltenix.mobilemonitor.service;

import android.content.Context;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger helper class.
 */
public final class TrackingInfo$$InjectAdapter extends Binding<TrackingInfo> {
  private Binding<Context> context;
  private Binding<ICommonUtils> commonUtils;
  private Binding<IConfiguration> configuration;

  public TrackingInfo$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection key; true marks
    // the binding as singleton, matching @Singleton on TrackingInfo.
    super("com.soltenix.mobilemonitor.service.TrackingInfo", "members/com.soltenix.mobilemonitor.service.TrackingInfo", true, TrackingInfo.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", TrackingInfo.class, getClass().getClassLoader());
    commonUtils = (Binding<ICommonUtils>) linker.requestBinding("com.soltenix.mobilemonitor.common.ICommonUtils", TrackingInfo.class, getClass().getClassLoader());
    configuration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", TrackingInfo.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into getBindings because they are constructor arguments; no field is injected.
    getBindings.add(context);
    getBindings.add(commonUtils);
    getBindings.add(configuration);
  }

  @Override
  public TrackingInfo get() {
    return new TrackingInfo(context.get(), commonUtils.get(), configuration.get());
  }
}
