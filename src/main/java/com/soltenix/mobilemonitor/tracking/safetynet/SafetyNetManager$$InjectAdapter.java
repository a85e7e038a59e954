/*
 * Builds SafetyNetManager instances for the Dagger 1 object graph by implementing Dagger's Binding
 * for that type. The Linker first calls attach, which resolves one binding per constructor
 * parameter by its type-name key. getDependencies then reports those six bindings to the graph.
 * get calls each binding's get and passes the results to the injected constructor in parameter
 * order.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import android.content.Context;

import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of dependencies and a {@code Provider} of instances
 * for the {@link SafetyNetManager} type.
 *
 **/
public final class SafetyNetManager$$InjectAdapter extends Binding<SafetyNetManager> {
  /**
   * Each of these fields stays null until attach runs, so get and getDependencies are only usable
   * after linking.
   */
  private Binding<Context> context;
  private Binding<IConfiguration> configuration;
  private Binding<SafetyNetAdapter> safetyNetAdapter;
  private Binding<SafetyNetScheduler> safetyNetScheduler;
  private Binding<TrackingManager> trackingManager;
  private Binding<StateChangeReceiver> stateChangeReceiver;

  /**
   * The first key is the fully qualified class name used for provision, and the second is the same
   * name with a members/ prefix used for member injection.
   */
  public SafetyNetManager$$InjectAdapter() {
    super("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager", "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager", true, SafetyNetManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified name of a dependency type, requested on behalf of
    // SafetyNetManager and resolved with this adapter's class loader.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", SafetyNetManager.class, getClass().getClassLoader());
    configuration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", SafetyNetManager.class, getClass().getClassLoader());
    safetyNetAdapter = (Binding<SafetyNetAdapter>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetAdapter", SafetyNetManager.class, getClass().getClassLoader());
    safetyNetScheduler = (Binding<SafetyNetScheduler>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetScheduler", SafetyNetManager.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", SafetyNetManager.class, getClass().getClassLoader());
    stateChangeReceiver = (Binding<StateChangeReceiver>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.safetynet.StateChangeReceiver", SafetyNetManager.class, getClass().getClassLoader());
  }

  /**
   * Collects this binding's dependencies and adds them to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six dependencies go into the get set and none into the members-injection set, because
    // SafetyNetManager receives everything through its constructor.
    getBindings.add(context);
    getBindings.add(configuration);
    getBindings.add(safetyNetAdapter);
    getBindings.add(safetyNetScheduler);
    getBindings.add(trackingManager);
    getBindings.add(stateChangeReceiver);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public SafetyNetManager get() {
    // Each call builds a new SafetyNetManager; the argument order must match the @Inject
    // constructor's parameter list exactly.
    SafetyNetManager result = new SafetyNetManager(context.get(), configuration.get(), safetyNetAdapter.get(), safetyNetScheduler.get(), trackingManager.get(), stateChangeReceiver.get());
    return result;
  }

}
