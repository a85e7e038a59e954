package com.soltenix.mobilemonitor.dagger;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger module adapter for {@link CommonModule}.
 */
public final class CommonModule$$ModuleAdapter extends ModuleAdapter<com.soltenix.mobilemonitor.dagger.CommonModule> {
  /**
   * Must mirror the includes of CommonModule's annotation; the graph adds these modules whenever
   * this adapter is loaded.
   */
  private static final Class<?>[] INCLUDES = {
    com.soltenix.mobilemonitor.dagger.AndroidModule.class,
    com.soltenix.mobilemonitor.dagger.FoundationModule.class,
    com.soltenix.mobilemonitor.dagger.BasicModule.class, };

  /**
   * CommonModule declares no static injections.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class[0];

  /**
   * Entry-point keys. A "members/" key requests field injection into an existing object.
   * EventManager's key lacks the prefix, so it is looked up as a provided type instead.
   */
  private static final String[] INJECTS = {
    "members/com.soltenix.mobilemonitor.tracking.registration.RegistrationManager",
    "members/com.soltenix.mobilemonitor.services.GacelaService",
    "members/com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager",
    "com.soltenix.mobilemonitor.events.EventManager",
    "members/com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager",
    "members/com.soltenix.mobilemonitor.service.tracking.TrackingService",
    "members/com.soltenix.mobilemonitor.receivers.ShutdownReceiver",
    "members/com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager",
    "members/com.soltenix.mobilemonitor.tracking.vpn.VinnyVpn",
    "members/com.soltenix.mobilemonitor.tracking.vpn.VpnManager",
    "members/com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager",
    "members/com.soltenix.mobilemonitor.tracking.accessibility.AccessibilityManager",
    "members/com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredTask",
    "members/com.soltenix.mobilemonitor.tasks.ProcWatchTask",
    "members/com.soltenix.mobilemonitor.tasks.UcBrowserTask",
    "members/com.soltenix.mobilemonitor.tracking.pause.PauseModeManager",
    "members/com.soltenix.mobilemonitor.tasks.RecoveryTask",
    "members/com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager",
    "members/com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigFactory",
    "members/com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager",
    "members/com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetClientFactory", };

  /**
   * Binding for provideSupportedVpnAppsProvider. The true passed to super marks it singleton.
   * setLibrary(true) mirrors the module's library flag.
   */
  public static final class ProvideSupportedVpnAppsProviderProvidesAdapter extends ProvidesBinding<com.soltenix.mobilemonitor.tracking.vpn.ISupportedVpnAppsProvider> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<com.soltenix.mobilemonitor.tracking.vpn.SupportedVpnAppsProvider> supportedVpnAppsProvider;

    public  ProvideSupportedVpnAppsProviderProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("com.soltenix.mobilemonitor.tracking.vpn.ISupportedVpnAppsProvider", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "provideSupportedVpnAppsProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolved at link time, not at construction. CommonModule.class is recorded as the
      // requester for error reporting, and the class loader locates the generated binding for the
      // requested type.
      supportedVpnAppsProvider = (Binding<com.soltenix.mobilemonitor.tracking.vpn.SupportedVpnAppsProvider>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.vpn.SupportedVpnAppsProvider", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      // Reports the dependency so the graph can validate it and detect cycles.
      // injectMembersBindings stays empty because a provides method injects no members.
      getBindings.add(supportedVpnAppsProvider);
    }

    @Override
    public com.soltenix.mobilemonitor.tracking.vpn.ISupportedVpnAppsProvider get() {
      // Gets the implementation from its binding and passes it through the module method.
      // Singleton scope means the graph reuses the first result.
      return module.provideSupportedVpnAppsProvider(supportedVpnAppsProvider.get());
    }
  }

  /**
   * Same shape as the adapter above, for provideUnsupportedVpnAppsProvider.
   */
  public static final class ProvideUnsupportedVpnAppsProviderProvidesAdapter extends ProvidesBinding<com.soltenix.mobilemonitor.tracking.vpn.IUnsupportedVpnAppsProvider> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<com.soltenix.mobilemonitor.tracking.vpn.UnsupportedVpnAppsProvider> unsupportedVpnAppsProvider;

    public  ProvideUnsupportedVpnAppsProviderProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("com.soltenix.mobilemonitor.tracking.vpn.IUnsupportedVpnAppsProvider", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "provideUnsupportedVpnAppsProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      unsupportedVpnAppsProvider = (Binding<com.soltenix.mobilemonitor.tracking.vpn.UnsupportedVpnAppsProvider>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.vpn.UnsupportedVpnAppsProvider", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(unsupportedVpnAppsProvider);
    }

    @Override
    public com.soltenix.mobilemonitor.tracking.vpn.IUnsupportedVpnAppsProvider get() {
      return module.provideUnsupportedVpnAppsProvider(unsupportedVpnAppsProvider.get());
    }
  }

  /**
   * Same shape, for provideLaunchFixPreferences.
   */
  public static final class ProvideLaunchFixPreferencesProvidesAdapter extends ProvidesBinding<com.soltenix.mobilemonitor.ui.ILaunchFixPreferences> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<com.soltenix.mobilemonitor.ui.LaunchFixPreferences> launchFixPreferences;

    public  ProvideLaunchFixPreferencesProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("com.soltenix.mobilemonitor.ui.ILaunchFixPreferences", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "provideLaunchFixPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      launchFixPreferences = (Binding<com.soltenix.mobilemonitor.ui.LaunchFixPreferences>) linker.requestBinding("com.soltenix.mobilemonitor.ui.LaunchFixPreferences", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(launchFixPreferences);
    }

    @Override
    public com.soltenix.mobilemonitor.ui.ILaunchFixPreferences get() {
      return module.provideLaunchFixPreferences(launchFixPreferences.get());
    }
  }

  /**
   * Same shape, for providePauseModeManager.
   */
  public static final class ProvidePauseModeManagerProvidesAdapter extends ProvidesBinding<com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<com.soltenix.mobilemonitor.tracking.pause.PauseModeManager> pauseModeManager;

    public  ProvidePauseModeManagerProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "providePauseModeManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pauseModeManager = (Binding<com.soltenix.mobilemonitor.tracking.pause.PauseModeManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.pause.PauseModeManager", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(pauseModeManager);
    }

    @Override
    public com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager get() {
      return module.providePauseModeManager(pauseModeManager.get());
    }
  }

  /**
   * The key is the exact generic type text. It must match the key used in getBindings and by every
   * requester, or the set stays unbound.
   */
  public static final class ProvideConfigBuilderProvidesAdapter extends ProvidesBinding<java.util.Set<com.soltenix.mobilemonitor.app.cookietouchpoint.config.AbstractCookieTouchpointConfigBuilder>> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<com.soltenix.mobilemonitor.common.ICommonUtils> commonUtils;
    private Binding<android.content.Context> context;

    public  ProvideConfigBuilderProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("java.util.Set<com.soltenix.mobilemonitor.app.cookietouchpoint.config.AbstractCookieTouchpointConfigBuilder>", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "provideConfigBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      commonUtils = (Binding<com.soltenix.mobilemonitor.common.ICommonUtils>) linker.requestBinding("com.soltenix.mobilemonitor.common.ICommonUtils", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
      // Context is expected from an included module. With complete=true, a missing binding fails
      // validation.
      context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(commonUtils);
      getBindings.add(context);
    }

    @Override
    public java.util.Set<com.soltenix.mobilemonitor.app.cookietouchpoint.config.AbstractCookieTouchpointConfigBuilder> get() {
      return module.provideConfigBuilder(commonUtils.get(), context.get());
    }
  }

  /**
   * Same generic-key rule as the config builder set, here for List<IMapper>.
   */
  public static final class ProvideMapperProvidesAdapter extends ProvidesBinding<java.util.List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>> {
    private final com.soltenix.mobilemonitor.dagger.CommonModule module;
    private Binding<android.content.pm.PackageManager> packageManager;
    private Binding<com.soltenix.mobilemonitor.common.CommonUtilsWrapper> commonUtilsWrapper;

    public  ProvideMapperProvidesAdapter(com.soltenix.mobilemonitor.dagger.CommonModule module) {
      super("java.util.List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>", true, "com.soltenix.mobilemonitor.dagger.CommonModule", "provideMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      packageManager = (Binding<android.content.pm.PackageManager>) linker.requestBinding("android.content.pm.PackageManager", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
      commonUtilsWrapper = (Binding<com.soltenix.mobilemonitor.common.CommonUtilsWrapper>) linker.requestBinding("com.soltenix.mobilemonitor.common.CommonUtilsWrapper", com.soltenix.mobilemonitor.dagger.CommonModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(packageManager);
      getBindings.add(commonUtilsWrapper);
    }

    @Override
    public java.util.List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper> get() {
      // Argument order follows provideMapper's parameters: PackageManager first, then
      // CommonUtilsWrapper.
      return module.provideMapper(packageManager.get(), commonUtilsWrapper.get());
    }
  }

  /**
   * complete=true requires every dependency to be met by this module or its includes.
   * overrides=false makes a key clash with another module an error rather than a replacement.
   */
  public  CommonModule$$ModuleAdapter() {
    super(com.soltenix.mobilemonitor.dagger.CommonModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public com.soltenix.mobilemonitor.dagger.CommonModule newModule() {
    // Used when the graph reaches this module through includes instead of a passed instance;
    // relies on the no-arg constructor.
    return new com.soltenix.mobilemonitor.dagger.CommonModule();
  }

  @Override
  public void getBindings(BindingsGroup map, com.soltenix.mobilemonitor.dagger.CommonModule module) {
    // Each key here must equal the key given in the matching adapter's super call.
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.vpn.ISupportedVpnAppsProvider", new ProvideSupportedVpnAppsProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.vpn.IUnsupportedVpnAppsProvider", new ProvideUnsupportedVpnAppsProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.ui.ILaunchFixPreferences", new ProvideLaunchFixPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager", new ProvidePauseModeManagerProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.Set<com.soltenix.mobilemonitor.app.cookietouchpoint.config.AbstractCookieTouchpointConfigBuilder>", new ProvideConfigBuilderProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>", new ProvideMapperProvidesAdapter(module));
  }
}
