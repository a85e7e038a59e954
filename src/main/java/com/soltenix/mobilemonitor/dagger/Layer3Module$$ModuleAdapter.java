/*
 * Registers Layer3Module with Dagger's runtime and wires its single provider method. getBindings
 * contributes one binding under the List<ILifecycle> key. When the graph is linked, attach
 * resolves the three manager bindings, getDependencies reports them so the graph can validate
 * them, and get calls provideComponents with their current values. attach must run before get,
 * because the binding fields stay null until then.
 */
package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;
import java.util.Set;

/**
 * A manager for a specific {@link dagger.Module} and its injections.
 */
public final class Layer3Module$$ModuleAdapter extends ModuleAdapter<Layer3Module> {
  private static final String[] INJECTS = { "members/com.soltenix.mobilemonitor.tracking.init.StartStopManager", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointLifecycleManager" };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
      BasicModule.class,
      AppUsageModule.class,
      CommonModule.class,
      Layer1Module.class,
      Layer2Module.class,
  };

  public Layer3Module$$ModuleAdapter() {
    // The final false marks this module as not a library, so its bindings are not exempt from
    // Dagger's unused-binding checks.
    super(Layer3Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public Layer3Module newModule() {
    return new Layer3Module();
  }

  @Override public void getBindings(BindingsGroup map, Layer3Module module) {
    // The key is the fully spelled generic type, so only a request for exactly List<ILifecycle>
    // receives this list.
    map.contributeProvidesBinding("java.util.List<com.soltenix.mobilemonitor.common.lifecycle.ILifecycle>", new ProvideComponentsProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for a @Provides method.
   */
  public static final class ProvideComponentsProvidesAdapter extends ProvidesBinding<List<ILifecycle>> {
    private final Layer3Module module;
    private Binding<CookieTouchpointConfigManager> cookieTouchpointConfigManager;
    private Binding<CookieTouchpointManager> touchpointManager;
    private Binding<CookieTouchpointEventWaypointMapperManager> waypointMapperManager;

    public ProvideComponentsProvidesAdapter(Layer3Module module) {
      // Here true marks the binding as a singleton, matching @Singleton on the provider, so the
      // list is built once per graph. The last two arguments name the providing module and method.
      super("java.util.List<com.soltenix.mobilemonitor.common.lifecycle.ILifecycle>", true, "com.soltenix.mobilemonitor.dagger.Layer3Module", "provideComponents");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Each request is keyed by the plain class name, and the linker resolves it from the
      // included modules using this class's loader.
      cookieTouchpointConfigManager = (Binding<CookieTouchpointConfigManager>) linker.requestBinding("com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager", Layer3Module.class, getClass().getClassLoader());
      touchpointManager = (Binding<CookieTouchpointManager>) linker.requestBinding("com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager", Layer3Module.class, getClass().getClassLoader());
      waypointMapperManager = (Binding<CookieTouchpointEventWaypointMapperManager>) linker.requestBinding("com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager", Layer3Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Listing all three lets the graph validate and link them before get runs.
      getBindings.add(cookieTouchpointConfigManager);
      getBindings.add(touchpointManager);
      getBindings.add(waypointMapperManager);
    }

    @Override public List<ILifecycle> get() {
      // Fetches each dependency at call time and then delegates to the module method, which fixes
      // the list's element order.
      return module.provideComponents(cookieTouchpointConfigManager.get(), touchpointManager.get(), waypointMapperManager.get());
    }
  }
}
