/*
 * Mirrors the Layer1Module annotation for Dagger's runtime. The arrays hand ModuleAdapter the
 * classes this module injects and the modules it includes, and newModule supplies the instance
 * whose bindings the graph reads.
 */
package com.soltenix.mobilemonitor.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager for a specific {@link dagger.Module} and its injections.
 */
public final class Layer1Module$$ModuleAdapter extends ModuleAdapter<Layer1Module> {
  /**
   * Each entry is a members-injection key: the "members/" prefix plus a class name. The module's
   * graph must be able to fill the injected fields of each listed class.
   */
  private static final String[] INJECTS = { "members/com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigFactory", "members/com.soltenix.mobilemonitor.tracking.vpn.VinnyVpn", "members/com.soltenix.mobilemonitor.ui.DefaultActivity", "members/com.soltenix.mobilemonitor.ui.AudioMatchingActivity", "members/com.soltenix.mobilemonitor.DefaultApplication", "members/com.soltenix.mobilemonitor.receivers.DataTrafficReceiver", "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetAdapter" };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
      FoundationModule.class,
      BasicModule.class,
      CommonModule.class,
  };

  public Layer1Module$$ModuleAdapter() {
    // The arguments after the arrays declare the module as not overriding, complete, and a
    // library, as its annotation does.
    super(Layer1Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public Layer1Module newModule() {
    return new Layer1Module();
  }
}
