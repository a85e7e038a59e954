package com.soltenix.mobilemonitor.dagger;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger module adapter for {@link FoundationModule}.
 */
public final class FoundationModule$$ModuleAdapter extends ModuleAdapter<com.soltenix.mobilemonitor.dagger.FoundationModule> {
  /**
   * Mirrors the includes of FoundationModule's annotation, so Context is bound from AndroidModule.
   */
  private static final Class<?>[] INCLUDES = {
    com.soltenix.mobilemonitor.dagger.AndroidModule.class, };

  private static final Class<?>[] STATIC_INJECTIONS = new Class[0];

  /**
   * TrackingManager is this module's only entry point, injected by members.
   */
  private static final String[] INJECTS = {
    "members/com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", };

  public static final class ProvidesDaggerManagerProvidesAdapter extends ProvidesBinding<com.soltenix.mobilemonitor.dagger.DaggerManager> {
    private final com.soltenix.mobilemonitor.dagger.FoundationModule module;
    private Binding<android.content.Context> context;

    /**
     * true marks the binding singleton. setLibrary(false) mirrors library = false, so full
     * validation reports this binding if nothing uses it.
     */
    public  ProvidesDaggerManagerProvidesAdapter(com.soltenix.mobilemonitor.dagger.FoundationModule module) {
      super("com.soltenix.mobilemonitor.dagger.DaggerManager", true, "com.soltenix.mobilemonitor.dagger.FoundationModule", "providesDaggerManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.soltenix.mobilemonitor.dagger.FoundationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public com.soltenix.mobilemonitor.dagger.DaggerManager get() {
      return module.providesDaggerManager(context.get());
    }
  }

  /**
   * complete=true: Context must be supplied by AndroidModule, otherwise validation fails.
   * overrides=false makes key clashes errors.
   */
  public  FoundationModule$$ModuleAdapter() {
    super(com.soltenix.mobilemonitor.dagger.FoundationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public com.soltenix.mobilemonitor.dagger.FoundationModule newModule() {
    return new com.soltenix.mobilemonitor.dagger.FoundationModule();
  }

  @Override
  public void getBindings(BindingsGroup map, com.soltenix.mobilemonitor.dagger.FoundationModule module) {
    // The key must equal the one passed to the adapter's super call.
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.dagger.DaggerManager", new ProvidesDaggerManagerProvidesAdapter(module));
  }
}
