/*
 * Registers each Android system object that AndroidModule offers with a Dagger 1 object graph,
 * keyed by its fully qualified type name. getBindings adds one binding per provider method, and
 * each binding's get calls the matching method on the single module instance it was built with, so
 * all seven share that module and its stored Context. None of these bindings asks the linker for
 * anything, because the module methods take no arguments.
 */
package com.soltenix.mobilemonitor.dagger;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@code @Provides} methods for {@link AndroidModule}.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * Empty arrays: this module names no entry points, static injections or included modules of its
   * own; other modules, such as AppUsageModule, reach its bindings by including it.
   */
  private static final String[] INJECTS = { 
  };
  private static final Class<?>[] STATIC_INJECTIONS = { 
  };
  private static final Class<?>[] INCLUDES = { 
  };

  /**
   * The three flags among the arrays mark the module as not overriding other bindings, complete,
   * and a library. No newModule is given here, because AndroidModule can only be built from a
   * Context, so whoever creates the graph has to pass the instance in.
   */
  public AndroidModule$$ModuleAdapter() {
    super(com.soltenix.mobilemonitor.dagger.AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, AndroidModule module) {
    // Each key is the bare type name with no qualifier, so another included module binding the
    // same type, for example android.content.Context, would conflict with this one rather than sit
    // beside it.
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.PackageManager", new ProvidePackageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", new ProvideLocalBroadcastManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.AlarmManager", new ProvidesAlarmManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvidesNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.os.PowerManager", new ProvidesPowerManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvidesConnectivityManagerProvidesAdapter(module));
  }

  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>  {
    private final AndroidModule module;

    public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
      // The true argument makes the binding a singleton, matching @Singleton on the module method,
      // so get runs once per graph and later requests reuse the same Context.
      super("android.content.Context", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "provideApplicationContext");
      this.module = module;
      // Library bindings are left out of the unused-binding check, so no error is raised if no
      // injection site asks for this type.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the application Context that the module captured at construction.
      return module.provideApplicationContext();
    }
  }

  public static final class ProvidePackageManagerProvidesAdapter extends ProvidesBinding<PackageManager> {
    private final AndroidModule module;

    public ProvidePackageManagerProvidesAdapter(AndroidModule module) {
      // Same pattern as the Context binding: a singleton key for PackageManager, flagged as
      // library, delegating straight to the module.
      super("android.content.pm.PackageManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "providePackageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PackageManager get() {
      return module.providePackageManager();
    }
  }

  public static final class ProvideLocalBroadcastManagerProvidesAdapter extends ProvidesBinding<LocalBroadcastManager> {
    private final AndroidModule module;

    public ProvideLocalBroadcastManagerProvidesAdapter(AndroidModule module) {
      super("androidx.localbroadcastmanager.content.LocalBroadcastManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "provideLocalBroadcastManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LocalBroadcastManager get() {
      return module.provideLocalBroadcastManager();
    }
  }

  public static final class ProvidesAlarmManagerProvidesAdapter extends ProvidesBinding<AlarmManager> {
    private final AndroidModule module;

    public ProvidesAlarmManagerProvidesAdapter(AndroidModule module) {
      super("android.app.AlarmManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "providesAlarmManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AlarmManager get() {
      // The system service lookup happens on the first get; because the binding is a singleton,
      // the graph reuses that result afterwards.
      return module.providesAlarmManager();
    }
  }

  public static final class ProvidesNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> {
    private final AndroidModule module;

    public ProvidesNotificationManagerProvidesAdapter(AndroidModule module) {
      super("android.app.NotificationManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "providesNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NotificationManager get() {
      return module.providesNotificationManager();
    }
  }

  public static final class ProvidesPowerManagerProvidesAdapter extends ProvidesBinding<PowerManager> {
    private final AndroidModule module;

    public ProvidesPowerManagerProvidesAdapter(AndroidModule module) {
      super("android.os.PowerManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "providesPowerManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PowerManager get() {
      // Like the alarm and notification bindings, this looks the service up through the module's
      // stored Context on first use only.
      return module.providesPowerManager();
    }
  }

  public static final class ProvidesConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> {
    private final AndroidModule module;

    public ProvidesConnectivityManagerProvidesAdapter(AndroidModule module) {
      super("android.net.ConnectivityManager", true, "com.soltenix.mobilemonitor.dagger.AndroidModule", "providesConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.providesConnectivityManager();
    }
  }
}
