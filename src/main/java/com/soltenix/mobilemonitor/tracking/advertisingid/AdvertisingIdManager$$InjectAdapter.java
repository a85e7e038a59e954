/*
 * Dagger binding that creates AdvertisingIdManager instances. attach must run first: it asks the
 * Linker for bindings of the three constructor dependencies by their type keys. getDependencies
 * reports those bindings so the graph can link them, and get resolves each one and passes them to
 * the constructor in order.
 */
package com.soltenix.mobilemonitor.tracking.advertisingid;

import android.content.Context;

import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that constructs {@link AdvertisingIdManager} through its injectable constructor.
 */
public final class AdvertisingIdManager$$InjectAdapter extends Binding<AdvertisingIdManager> {
  private Binding<Context> context;
  private Binding<IConfiguration> configuration;
  private Binding<ActionRequiredManager> actionRequiredManager;

  public AdvertisingIdManager$$InjectAdapter() {
    // Passes the keys for provision and for member injection, then true to mark the binding as a
    // singleton, then the class that requires these bindings.
    super("com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager", "members/com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager", true, AdvertisingIdManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AdvertisingIdManager.class, getClass().getClassLoader());
    configuration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", AdvertisingIdManager.class, getClass().getClassLoader());
    actionRequiredManager = (Binding<ActionRequiredManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager", AdvertisingIdManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(configuration);
    getBindings.add(actionRequiredManager);
  }

  @Override
  public AdvertisingIdManager get() {
    // Argument order must match the constructor: context, configuration, then the action manager.
    return new AdvertisingIdManager(context.get(), configuration.get(), actionRequiredManager.get());
  }

}
