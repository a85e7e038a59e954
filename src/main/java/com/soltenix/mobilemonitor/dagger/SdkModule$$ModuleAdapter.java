/*
 * Registers SdkModule, the root that pulls every layer module and the app-usage compat module into
 * one graph while injecting nothing itself.
 */
package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.dagger.compat.AppUsageCompatModule;

import dagger.internal.ModuleAdapter;

/**
 * A manager for a specific {@link dagger.Module} and its injections.
 */
public final class SdkModule$$ModuleAdapter extends ModuleAdapter<SdkModule> {
  /**
   * Empty because this module only aggregates; the member-injection targets come from its included
   * modules.
   */
  private static final String[] INJECTS = { };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
      BasicModule.class,
      AppUsageModule.class,
      AppUsageCompatModule.class,
      CommonModule.class,
      FoundationModule.class,
      Layer1Module.class,
      Layer2Module.class,
      Layer3Module.class,
  };

  public SdkModule$$ModuleAdapter() {
    // Complete and not a library, like Layer3Module.
    super(SdkModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public SdkModule newModule() {
    return new SdkModule();
  }
}
