/*
 * Mirrors the Layer2Module annotation for Dagger's runtime, listing the six classes it
 * member-injects and the modules it builds on, Layer1Module among them.
 */
package com.soltenix.mobilemonitor.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager for a specific {@link dagger.Module} and its injections.
 */
public final class Layer2Module$$ModuleAdapter extends ModuleAdapter<Layer2Module> {
  private static final String[] INJECTS = { "members/com.soltenix.mobilemonitor.tracking.vpn.VpnManager", "members/com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager", "members/com.soltenix.mobilemonitor.tracking.accessibility.AccessibilityManager", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager", "members/com.soltenix.mobilemonitor.tasks.DataTrafficWatchTask", "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager" };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };

  /**
   * Including Layer1Module makes its bindings and injection targets part of any graph built from
   * this module.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
      FoundationModule.class,
      BasicModule.class,
      CommonModule.class,
      Layer1Module.class,
  };

  public Layer2Module$$ModuleAdapter() {
    // The flags match Layer1's: not overriding, complete, and a library.
    super(Layer2Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public Layer2Module newModule() {
    return new Layer2Module();
  }
}
