/*
 * Describes BasicModule to the Dagger 1 runtime so an object graph can build its objects without
 * reflection over the module. The adapter's constructor declares which classes the graph may
 * inject, which modules it pulls in and how it behaves; newModule creates the module instance.
 * getBindings registers one ProvidesBinding per provides method, and each one is keyed by the
 * fully qualified name of the type it returns. When the graph links, each binding's attach asks
 * the Linker for the bindings of its parameters, and getDependencies reports them for graph
 * validation. On a lookup, get() resolves those parameters and passes them to the matching
 * BasicModule method.
 */
package com.soltenix.mobilemonitor.dagger;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.IHttpUtils;
import com.soltenix.mobilemonitor.common.IIOUtilsWrapper;
import com.soltenix.mobilemonitor.common.IPermissionUtils;
import com.soltenix.mobilemonitor.common.IVpnService;
import com.soltenix.mobilemonitor.common.ScheduleParserFactory;
import com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler;
import com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor;
import com.soltenix.mobilemonitor.download.NotificationManagerImpl;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetScheduler;
import com.soltenix.mobilemonitor.tracking.safetynet.StateChangeReceiver;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
 */
public final class BasicModule$$ModuleAdapter extends ModuleAdapter<BasicModule> {
  private static final String[] INJECTS = { "members/com.soltenix.mobilemonitor.tasks.LoggingTaskValues", "members/com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter", "members/com.soltenix.mobilemonitor.events.EventManagerImpl", "members/com.soltenix.mobilemonitor.service.debug.DebugService", };
  /**
   * Empty, so building the graph injects no static fields for this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Bindings from these modules are linked together with this one. That is where the Context,
   * PackageManager, NotificationManager, LocalBroadcastManager and AlarmManager keys requested
   * below must be found, since this module registers none of them.
   */
  private static final Class<?>[] INCLUDES = { AndroidModule.class, FoundationModule.class, };

  public BasicModule$$ModuleAdapter() {
    // After the module class and the two arrays above, the arguments are overrides=false, the
    // includes, complete=true and library=true. A key that this module shares with another module
    // is therefore a conflict, not a replacement. Every dependency must resolve within the graph,
    // and bindings that nothing uses are not reported.
    super(BasicModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public BasicModule newModule() {
    // Called when the graph is built without a caller-supplied BasicModule. The instance is handed
    // to getBindings and then held by every adapter below, so all provides methods run on one
    // shared module object.
    return new BasicModule();
  }

  @Override
  public void getBindings(BindingsGroup map, BasicModule module) {
    // Registers 18 bindings. Each string key must match, character for character, the type name an
    // injection point asks for. A renamed class with an unchanged key leaves that type
    // unresolvable at link time.
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter", new ProvidePauseModeEventFilterProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tasks.TaskScheduler", new ProvidesTaskSchedulerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.download.NotificationManagerImpl", new ProvideNotificationManagerImplProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.IConfiguration", new ProvidesConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.ICommonUtils", new ProvidesCommonUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.IIOUtilsWrapper", new ProvidesIOUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor", new ProvidesSerialExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.IHttpUtils", new ProvidesHttpUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.filemanager.WaypointManager", new ProvidesWaypointManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.events.EventManager", new ProvideEventManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.ScheduleParserFactory", new ProvideScheduleParserFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler", new ProvidesNotificationSchedulerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.IPermissionUtils", new ProvidePermissionUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.common.IVpnService", new ProvideIVpnServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats", new ProvideInterfaceTrafficStatsProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.filemanager.DataTrafficManager", new ProvideDataTrafficManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetScheduler", new ProvideSafetyNetSchedulerProvidesAdapter(module));
    // The key is the StateChangeReceiver type even though the adapter and the module method use
    // "StateChangeListener". Lookups go only by the key string.
    map.contributeProvidesBinding("com.soltenix.mobilemonitor.tracking.safetynet.StateChangeReceiver", new ProvideStateChangeListenerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidePauseModeEventFilterProvidesAdapter extends ProvidesBinding<IPauseModeEventFilter>  {
    /**
     * The shared module instance whose providePauseModeEventFilter get() calls.
     */
    private final BasicModule module;
    /**
     * Null until attach runs. get() dereferences it, so the graph must link this binding before
     * the first lookup.
     */
    private Binding<PauseModeEventFilter> pauseModeEventFilter;

    public ProvidePauseModeEventFilterProvidesAdapter(BasicModule module) {
      // Arguments are the key it serves, true to mark it a singleton so the graph caches the first
      // object get() returns, and the module class and method name that identify where the binding
      // comes from.
      super("com.soltenix.mobilemonitor.tracking.pause.IPauseModeEventFilter", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providePauseModeEventFilter");
      this.module = module;
      // Matches library=true on the module, so an unused binding is not treated as an error during
      // validation.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks for the concrete PauseModeEventFilter key, not the interface. BasicModule registers
      // no binding for that key, so the Linker has to supply it from another source.
      // BasicModule.class is passed as the requester, and the class loader is the one used to load
      // the requested type.
      pauseModeEventFilter = (Binding<PauseModeEventFilter>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the dependency here lets graph validation follow the chain from
      // IPauseModeEventFilter to PauseModeEventFilter. Nothing is added to injectMembersBindings
      // because this binding performs no members injection itself.
      getBindings.add(pauseModeEventFilter);
    }

    @Override
    public IPauseModeEventFilter get() {
      // The concrete filter is obtained first and passed to the module, which returns it
      // unchanged. The interface key therefore yields whatever object the concrete key supplies.
      return module.providePauseModeEventFilter(pauseModeEventFilter.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesTaskSchedulerProvidesAdapter extends ProvidesBinding<TaskScheduler>  {
    private final BasicModule module;
    /**
     * Set by attach to the graph's Context binding.
     */
    private Binding<Context> context;

    public ProvidesTaskSchedulerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.tasks.TaskScheduler", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesTaskScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // BasicModule has no Context provider, so this request resolves only if an included module
      // or the graph supplies one.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TaskScheduler get() {
      // Resolves the Context, then lets the module wrap it. Because the binding is a singleton, a
      // second lookup returns the cached TaskScheduler without calling the module again.
      return module.providesTaskScheduler(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideNotificationManagerImplProvidesAdapter extends ProvidesBinding<NotificationManagerImpl>  {
    private final BasicModule module;
    /**
     * Holds the same Context key as the other adapters, but through a separate Binding reference
     * requested by this adapter.
     */
    private Binding<Context> context;

    public ProvideNotificationManagerImplProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.download.NotificationManagerImpl", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideNotificationManagerImpl");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this entry, validation would not see that NotificationManagerImpl needs a Context.
      getBindings.add(context);
    }

    @Override
    public NotificationManagerImpl get() {
      // Calls the module's provideNotificationManagerImpl with the resolved Context.
      return module.provideNotificationManagerImpl(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesConfigurationProvidesAdapter extends ProvidesBinding<IConfiguration>  {
    /**
     * No dependency fields, because providesConfiguration takes no parameters. The inherited
     * attach and getDependencies are used unchanged.
     */
    private final BasicModule module;

    public ProvidesConfigurationProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.IConfiguration", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IConfiguration get() {
      // Runs at most once per graph because of the singleton flag passed to the constructor.
      return module.providesConfiguration();
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesCommonUtilsProvidesAdapter extends ProvidesBinding<ICommonUtils>  {
    private final BasicModule module;
    /**
     * Resolved in attach; get() reads from it.
     */
    private Binding<Context> context;

    public ProvidesCommonUtilsProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.ICommonUtils", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesCommonUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public ICommonUtils get() {
      // Passes the resolved Context to providesCommonUtils.
      return module.providesCommonUtils(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesIOUtilsProvidesAdapter extends ProvidesBinding<IIOUtilsWrapper>  {
    private final BasicModule module;
    /**
     * Populated by attach.
     */
    private Binding<Context> context;

    public ProvidesIOUtilsProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.IIOUtilsWrapper", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesIOUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public IIOUtilsWrapper get() {
      // Passes the resolved Context to providesIOUtils.
      return module.providesIOUtils(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesSerialExecutorProvidesAdapter extends ProvidesBinding<SerialTaskExecutor>  {
    /**
     * No Binding fields, since providesSerialExecutor needs no inputs.
     */
    private final BasicModule module;

    public ProvidesSerialExecutorProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesSerialExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SerialTaskExecutor get() {
      // With the singleton flag, every injection of SerialTaskExecutor in this graph receives the
      // same executor object.
      return module.providesSerialExecutor();
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesHttpUtilsProvidesAdapter extends ProvidesBinding<IHttpUtils>  {
    /**
     * No dependencies to link, so there is no attach override.
     */
    private final BasicModule module;

    public ProvidesHttpUtilsProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.IHttpUtils", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesHttpUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IHttpUtils get() {
      // Calls providesHttpUtils with no arguments; the result is cached by the graph.
      return module.providesHttpUtils();
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesWaypointManagerProvidesAdapter extends ProvidesBinding<WaypointManager>  {
    private final BasicModule module;
    /**
     * Becomes non-null once attach has run.
     */
    private Binding<Context> context;

    public ProvidesWaypointManagerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.filemanager.WaypointManager", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesWaypointManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public WaypointManager get() {
      // Passes the resolved Context to providesWaypointManager.
      return module.providesWaypointManager(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideEventManagerProvidesAdapter extends ProvidesBinding<EventManager>  {
    private final BasicModule module;
    /**
     * Set in attach and read by get().
     */
    private Binding<Context> context;

    public ProvideEventManagerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.events.EventManager", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideEventManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context dependency for validation.
      getBindings.add(context);
    }

    @Override
    public EventManager get() {
      // The binding's type is the EventManager interface; which implementation comes back is
      // decided inside provideEventManager.
      return module.provideEventManager(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideScheduleParserFactoryProvidesAdapter extends ProvidesBinding<ScheduleParserFactory>  {
    private final BasicModule module;
    /**
     * Set when attach runs.
     */
    private Binding<Context> context;

    public ProvideScheduleParserFactoryProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.ScheduleParserFactory", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideScheduleParserFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public ScheduleParserFactory get() {
      // Passes the resolved Context to provideScheduleParserFactory.
      return module.provideScheduleParserFactory(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidesNotificationSchedulerProvidesAdapter extends ProvidesBinding<INotificationScheduler>  {
    private final BasicModule module;
    /**
     * Four dependencies, one per parameter of providesNotificationScheduler.
     */
    private Binding<Context> context;
    private Binding<NotificationManager> notificationManager;
    private Binding<LocalBroadcastManager> broadcastManager;
    private Binding<AlarmManager> alarmManager;

    public ProvidesNotificationSchedulerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.notificationscheduler.INotificationScheduler", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providesNotificationScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each of the four requests must resolve before the graph is complete. Adding a parameter to
      // the module method needs a new field, a request here, an entry in getDependencies and an
      // argument in get().
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
      notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", BasicModule.class, getClass().getClassLoader());
      broadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", BasicModule.class, getClass().getClassLoader());
      alarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the same four bindings attach requested, so validation sees every input of the
      // scheduler.
      getBindings.add(context);
      getBindings.add(notificationManager);
      getBindings.add(broadcastManager);
      getBindings.add(alarmManager);
    }

    @Override
    public INotificationScheduler get() {
      // Arguments are passed in the module method's parameter order: Context, NotificationManager,
      // LocalBroadcastManager, AlarmManager. Swapping two with the same type would compile but
      // wire them wrongly; here every type differs.
      return module.providesNotificationScheduler(context.get(), notificationManager.get(), broadcastManager.get(), alarmManager.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvidePermissionUtilsProvidesAdapter extends ProvidesBinding<IPermissionUtils>  {
    private final BasicModule module;
    /**
     * Named ctx to match the module method's parameter, but it is the same android.content.Context
     * key the other adapters use.
     */
    private Binding<Context> ctx;
    private Binding<PackageManager> packageManager;

    public ProvidePermissionUtilsProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.IPermissionUtils", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "providePermissionUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      ctx = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
      // PackageManager is also not provided by BasicModule, so it must come from elsewhere in the
      // graph.
      packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(ctx);
      getBindings.add(packageManager);
    }

    @Override
    public IPermissionUtils get() {
      // Context first, then PackageManager, matching providePermissionUtils.
      return module.providePermissionUtils(ctx.get(), packageManager.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideIVpnServiceProvidesAdapter extends ProvidesBinding<IVpnService>  {
    private final BasicModule module;
    /**
     * Populated by attach.
     */
    private Binding<Context> context;

    public ProvideIVpnServiceProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.common.IVpnService", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideIVpnService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public IVpnService get() {
      // Passes the resolved Context to provideIVpnService.
      return module.provideIVpnService(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideInterfaceTrafficStatsProvidesAdapter extends ProvidesBinding<InterfaceTrafficStats>  {
    private final BasicModule module;
    /**
     * Populated by attach.
     */
    private Binding<Context> context;

    public ProvideInterfaceTrafficStatsProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.tasks.InterfaceTrafficStats", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideInterfaceTrafficStats");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public InterfaceTrafficStats get() {
      // Passes the resolved Context to provideInterfaceTrafficStats.
      return module.provideInterfaceTrafficStats(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideDataTrafficManagerProvidesAdapter extends ProvidesBinding<DataTrafficManager>  {
    private final BasicModule module;
    /**
     * Set by attach and read by get().
     */
    private Binding<Context> context;

    public ProvideDataTrafficManagerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.filemanager.DataTrafficManager", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideDataTrafficManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DataTrafficManager get() {
      // Passes the resolved Context to provideDataTrafficManager.
      return module.provideDataTrafficManager(context.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideSafetyNetSchedulerProvidesAdapter extends ProvidesBinding<SafetyNetScheduler>  {
    private final BasicModule module;
    private Binding<Context> context;
    /**
     * The short names mirror the module method's parameter names.
     */
    private Binding<LocalBroadcastManager> lman;
    private Binding<AlarmManager> aman;

    public ProvideSafetyNetSchedulerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetScheduler", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideSafetyNetScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Three requests, matching the three parameters of provideSafetyNetScheduler.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BasicModule.class, getClass().getClassLoader());
      lman = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", BasicModule.class, getClass().getClassLoader());
      aman = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(lman);
      getBindings.add(aman);
    }

    @Override
    public SafetyNetScheduler get() {
      // Order is Context, LocalBroadcastManager, AlarmManager, as the module method declares them.
      return module.provideSafetyNetScheduler(context.get(), lman.get(), aman.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method in {@link com.soltenix.mobilemonitor.dagger.BasicModule}.
   */
  public static final class ProvideStateChangeListenerProvidesAdapter extends ProvidesBinding<StateChangeReceiver>  {
    private final BasicModule module;
    /**
     * The only input of this binding; no Context is needed.
     */
    private Binding<LocalBroadcastManager> localBroadcastManager;

    public ProvideStateChangeListenerProvidesAdapter(BasicModule module) {
      super("com.soltenix.mobilemonitor.tracking.safetynet.StateChangeReceiver", true, "com.soltenix.mobilemonitor.dagger.BasicModule", "provideStateChangeListener");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the LocalBroadcastManager binding that provideStateChangeListener consumes.
      localBroadcastManager = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", BasicModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localBroadcastManager);
    }

    @Override
    public StateChangeReceiver get() {
      // Passes the resolved LocalBroadcastManager to provideStateChangeListener.
      return module.provideStateChangeListener(localBroadcastManager.get());
    }
  }
}
