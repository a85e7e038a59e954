package com.soltenix.mobilemonitor.tracking.safetynet;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for the {@link SafetyNetAdapter} singleton.
 */
public final class SafetyNetAdapter$$InjectAdapter extends Binding<SafetyNetAdapter> {
  private Binding<SafetyNetClientFactory> safetyNetClientFactory;

  public SafetyNetAdapter$$InjectAdapter() {
    // The third argument, true, marks the binding as a singleton, matching @Singleton on the
    // class.
    super("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetAdapter", "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetAdapter", true, SafetyNetAdapter.class);
  }

  /**
   * Invoked by a linker to attach this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the factory's fully qualified name. Renaming or moving the class requires
    // updating it here.
    safetyNetClientFactory = (Binding<SafetyNetClientFactory>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetClientFactory", SafetyNetAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds this binding's direct dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(safetyNetClientFactory);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public SafetyNetAdapter get() {
    // Attach must have run first so the factory binding is set.
    return new SafetyNetAdapter(safetyNetClientFactory.get());
  }

}
