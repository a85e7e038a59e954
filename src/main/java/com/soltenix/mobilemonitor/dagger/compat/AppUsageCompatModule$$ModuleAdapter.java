package com.soltenix.mobilemonitor.dagger.compat;

import com.soltenix.mobilemonitor.app.appusage.AppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.IAppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link AppUsageCompatModule}.
 */
public final class AppUsageCompatModule$$ModuleAdapter extends ModuleAdapter<AppUsageCompatModule> {
  private static final String[] INJECTS = {
      "com.soltenix.mobilemonitor.app.appusage.IAppUsageManager",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
    com.soltenix.mobilemonitor.dagger.AndroidModule.class,
    com.soltenix.mobilemonitor.dagger.FoundationModule.class,
    com.soltenix.mobilemonitor.dagger.BasicModule.class,
  };

  public AppUsageCompatModule$$ModuleAdapter() {
    // overrides = true: its bindings replace those of AppUsageModule
    super(AppUsageCompatModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, true, true);
  }

  @Override
  public AppUsageCompatModule newModule() {
    return new AppUsageCompatModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AppUsageCompatModule module) {
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.app.appusage.IAppUsageManager", new ProvideAppUsageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager", new ProvideUsageStatsManagerProvidesAdapter(module));
  }

  public static final class ProvideAppUsageManagerProvidesAdapter extends ProvidesBinding<IAppUsageManager> {
    private final AppUsageCompatModule module;
    private Binding<AppUsageManager> appUsageManager;

    public ProvideAppUsageManagerProvidesAdapter(AppUsageCompatModule module) {
      super("com.soltenix.mobilemonitor.app.appusage.IAppUsageManager", true, "com.soltenix.mobilemonitor.dagger.compat.AppUsageCompatModule", "provideAppUsageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      appUsageManager = (Binding<AppUsageManager>) linker.requestBinding("com.soltenix.mobilemonitor.app.appusage.AppUsageManager", AppUsageCompatModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appUsageManager);
    }

    @Override
    public IAppUsageManager get() {
      return module.provideAppUsageManager(appUsageManager.get());
    }
  }

  public static final class ProvideUsageStatsManagerProvidesAdapter extends ProvidesBinding<IUsageStatsManager> {
    private final AppUsageCompatModule module;

    public ProvideUsageStatsManagerProvidesAdapter(AppUsageCompatModule module) {
      super("com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager", true, "com.soltenix.mobilemonitor.dagger.compat.AppUsageCompatModule", "provideUsageStatsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IUsageStatsManager get() {
      return module.provideUsageStatsManager();
    }
  }
}
