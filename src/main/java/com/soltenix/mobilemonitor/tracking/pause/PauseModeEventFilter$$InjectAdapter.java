/*
 * Supplies the dependency graph with PauseModeEventFilter instances: attach looks up the Context
 * binding through the linker, getDependencies reports it, and get builds the filter from that
 * binding's current value.
 */
package com.soltenix.mobilemonitor.tracking.pause;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PauseModeEventFilter$$InjectAdapter extends Binding<PauseModeEventFilter> {
    private Binding<Context> context;

    public PauseModeEventFilter$$InjectAdapter() {
        super("com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter", "members/com.soltenix.mobilemonitor.tracking.pause.PauseModeEventFilter", true, PauseModeEventFilter.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", PauseModeEventFilter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
    }

    @Override
    public PauseModeEventFilter get() {
        // attach must run first; until then context is null and this call throws a
        // NullPointerException.
        PauseModeEventFilter result = new PauseModeEventFilter(context.get());
        return result;
    }
}
