package com.soltenix.mobilemonitor.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger injection adapter for the {@link com.soltenix.mobilemonitor.common.PermissionUtils}
 * class.
 */
public final class PermissionUtils$$InjectAdapter extends Binding<PermissionUtils> {
  private Binding<Context> ctx;
  private Binding<PackageManager> packageManager;
  private Binding<AppOpsManager> appOpsManager;

  public PermissionUtils$$InjectAdapter() {
    // The first two strings are the provide and members keys; false means not a singleton, so each
    // get() builds a new PermissionUtils.
    super("com.soltenix.mobilemonitor.common.PermissionUtils", "members/com.soltenix.mobilemonitor.common.PermissionUtils", false, PermissionUtils.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are the fully qualified type names; each must be bound by some module or linking fails.
    ctx = (Binding<Context>) linker.requestBinding("android.content.Context", PermissionUtils.class, getClass().getClassLoader());
    packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", PermissionUtils.class, getClass().getClassLoader());
    appOpsManager = (Binding<AppOpsManager>) linker.requestBinding("android.app.AppOpsManager", PermissionUtils.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get a set of dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies exist, so injectMembersBindings stays empty.
    getBindings.add(ctx);
    getBindings.add(packageManager);
    getBindings.add(appOpsManager);
  }

  /**
   * Returns a fully-injected instance of {@link com.soltenix.mobilemonitor.common.PermissionUtils}.
   *
   * A {@code T} value returned from this method is strongly reachable by the caller and the value
   * returned once and only once by calls to this method should be considered owned by the caller.
   * Implementations should return a reference to an object that is not strongly reachable by any
   * other object. Instances owned by the caller should never be held by the binding to allow the
   * caller to reclaim owned values.
   */
  @Override
  public PermissionUtils get() {
    // Argument order must match the PermissionUtils constructor; attach must have run first.
    return new PermissionUtils(ctx.get(), packageManager.get(), appOpsManager.get());
  }
}
