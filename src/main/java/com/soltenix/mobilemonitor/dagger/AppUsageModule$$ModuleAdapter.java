/*
 * Plugs AppUsageModule into the Dagger 1 graph: it names the module's entry points and included
 * modules, and contributes two singleton bindings. Unlike the Android bindings, each of these
 * depends on another binding, so the linker calls attach first to look the dependency up,
 * getDependencies then reports it for graph validation, and only after that may get run, pulling
 * the dependency's value and passing it to the module method.
 */
package com.soltenix.mobilemonitor.dagger;

import android.content.Context;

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
 * A manifest of {@code @Provides} methods for {@link AppUsageModule}.
 */
public final class AppUsageModule$$ModuleAdapter extends ModuleAdapter<AppUsageModule> {
  /**
   * Entry points: the members/ prefix asks for field and method injection into an existing
   * AppUsageTask, while the plain key lets callers fetch IAppUsageManager straight from the graph.
   */
  private static final String[] INJECTS = { 
      "members/com.soltenix.mobilemonitor.app.appusage.AppUsageTask",
      "com.soltenix.mobilemonitor.app.appusage.IAppUsageManager",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { 
  };
  /**
   * Included modules supply the keys these bindings need, such as android.content.Context from
   * AndroidModule.
   */
  private static final Class<?>[] INCLUDES = { 
    com.soltenix.mobilemonitor.dagger.AndroidModule.class,
    com.soltenix.mobilemonitor.dagger.FoundationModule.class,
    com.soltenix.mobilemonitor.dagger.BasicModule.class,
  };

  public AppUsageModule$$ModuleAdapter() {
    super(com.soltenix.mobilemonitor.dagger.AppUsageModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public AppUsageModule newModule() {
    // AppUsageModule has a no-argument constructor, so the graph can create the instance on its
    // own.
    return new AppUsageModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AppUsageModule module) {
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.app.appusage.IAppUsageManager", new ProvideAppUsageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager", new ProvideUsageStatsManagerProvidesAdapter(module));
  }

  public static final class ProvideAppUsageManagerProvidesAdapter extends ProvidesBinding<IAppUsageManager>  {
    private final AppUsageModule module;
    /**
     * Null until attach runs; get dereferences it, so calling get before linking fails.
     */
    private Binding<AppUsageManager> appUsageManager;

    public ProvideAppUsageManagerProvidesAdapter(AppUsageModule module) {
      super("com.soltenix.mobilemonitor.app.appusage.IAppUsageManager", true, "com.soltenix.mobilemonitor.dagger.AppUsageModule", "provideAppUsageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the concrete AppUsageManager; AppUsageModule.class is recorded as the requester
      // for error reporting, and the class loader is handed over so the linker can find that
      // type's own binding.
      appUsageManager = (Binding<AppUsageManager>) linker.requestBinding("com.soltenix.mobilemonitor.app.appusage.AppUsageManager", AppUsageModule.class, getClass().getClassLoader());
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

  public static final class ProvideUsageStatsManagerProvidesAdapter extends ProvidesBinding<IUsageStatsManager>  {
    private final AppUsageModule module;
    private Binding<Context> ctx;

    public ProvideUsageStatsManagerProvidesAdapter(AppUsageModule module) {
      super("com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager", true, "com.soltenix.mobilemonitor.dagger.AppUsageModule", "provideUsageStatsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Context is resolved from the included AndroidModule, which binds the application Context.
      ctx = (Binding<Context>) linker.requestBinding("android.content.Context", AppUsageModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(ctx);
    }

    @Override
    public IUsageStatsManager get() {
      // Each call here builds a new wrapper, but the singleton flag means the graph makes this
      // call only once.
      return module.provideUsageStatsManager(ctx.get());
    }
  }
}
