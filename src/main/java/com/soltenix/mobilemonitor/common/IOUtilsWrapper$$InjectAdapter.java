/*
 * Dagger binding for IOUtilsWrapper. attach looks up the Context binding, getDependencies reports
 * it, and get builds a new IOUtilsWrapper from the resolved Context on every call.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class IOUtilsWrapper$$InjectAdapter extends Binding<IOUtilsWrapper> {
  private Binding<Context> context;

  public IOUtilsWrapper$$InjectAdapter() {
    // The false argument marks this binding as not a singleton.
    super("com.soltenix.mobilemonitor.common.IOUtilsWrapper", "members/com.soltenix.mobilemonitor.common.IOUtilsWrapper", false, IOUtilsWrapper.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", IOUtilsWrapper.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override public IOUtilsWrapper get() {
    // This relies on attach having run first, because context is null until then.
    return new IOUtilsWrapper(context.get());
  }
}
