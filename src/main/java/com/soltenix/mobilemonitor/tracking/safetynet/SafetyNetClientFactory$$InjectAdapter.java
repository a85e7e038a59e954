package com.soltenix.mobilemonitor.tracking.safetynet;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link SafetyNetClientFactory}.
 */
public final class SafetyNetClientFactory$$InjectAdapter extends Binding<SafetyNetClientFactory> {
  private Binding<android.content.Context> context;
  private Binding<com.soltenix.mobilemonitor.common.IConfiguration> configuration;

  public SafetyNetClientFactory$$InjectAdapter() {
    // The singleton flag true matches @Singleton on the class, so one instance is shared.
    super("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetClientFactory", "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetClientFactory", true, SafetyNetClientFactory.class);
  }

  /**
   * Invoked by a linker to attach this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys must match the fully qualified types the providers are registered under.
    context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", SafetyNetClientFactory.class, getClass().getClassLoader());
    configuration = (Binding<com.soltenix.mobilemonitor.common.IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", SafetyNetClientFactory.class, getClass().getClassLoader());
  }

  /**
   * Adds this binding's direct dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // A new constructor parameter must be added here, in attach and in get together.
    getBindings.add(context);
    getBindings.add(configuration);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public SafetyNetClientFactory get() {
    // Argument order follows the constructor: context, then configuration.
    return new SafetyNetClientFactory(context.get(), configuration.get());
  }
}
