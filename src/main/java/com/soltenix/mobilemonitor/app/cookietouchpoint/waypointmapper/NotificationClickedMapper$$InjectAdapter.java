/*
 * Dagger 1 binding for NotificationClickedMapper. attach resolves the PackageManager and
 * ICommonUtils bindings, getDependencies reports them, and get passes their values to the injected
 * constructor. attach must run first, because get reads both fields.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.pm.PackageManager;

import com.soltenix.mobilemonitor.common.ICommonUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NotificationClickedMapper>} implementation which uses {@code @Inject}-annotated constructor.
 */
public final class NotificationClickedMapper$$InjectAdapter
        extends Binding<NotificationClickedMapper> {
    private Binding<PackageManager> packageManager;
    private Binding<ICommonUtils> commonUtils;

    public NotificationClickedMapper$$InjectAdapter() {
        // false leaves this binding unscoped, unlike the singleton manager binding, so the graph
        // does not cache the mapper that get builds.
        super("com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.NotificationClickedMapper", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.NotificationClickedMapper", false, NotificationClickedMapper.class);
    }

    @Override
    public void attach(final Linker linker) {
        packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", NotificationClickedMapper.class, getClass().getClassLoader());
        commonUtils = (Binding<ICommonUtils>) linker.requestBinding("com.soltenix.mobilemonitor.common.ICommonUtils", NotificationClickedMapper.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // Both are reported so the graph links and checks them before get is called.
        getBindings.add(packageManager);
        getBindings.add(commonUtils);
    }

    @Override
    public NotificationClickedMapper get() {
        // Order matches the constructor: the package manager first, then the common utilities.
        return new NotificationClickedMapper(packageManager.get(), commonUtils.get());
    }

}
