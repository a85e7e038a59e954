/*
 * Registers StateModule for Dagger's runtime. It lets each tracking-manager state class receive
 * field injection from a graph that includes the three layer modules and their base modules.
 */
package com.soltenix.mobilemonitor.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager for a specific {@link dagger.Module} and its injections.
 */
public final class StateModule$$ModuleAdapter extends ModuleAdapter<StateModule> {
  /**
   * BaseState and eight further state classes each have their own key, so the graph can inject
   * fields into instances of each exact class.
   */
  private static final String[] INJECTS = { "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.BaseState", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Stopped", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Running", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.NotRegistered", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Paused", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Starting", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killed", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killing", "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.Registering" };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };

  /**
   * FoundationModule is not listed here directly; its bindings arrive through the included layer
   * modules, which include it.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
      BasicModule.class,
      CommonModule.class,
      Layer1Module.class,
      Layer2Module.class,
      Layer3Module.class,
  };

  public StateModule$$ModuleAdapter() {
    super(StateModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public StateModule newModule() {
    return new StateModule();
  }
}
