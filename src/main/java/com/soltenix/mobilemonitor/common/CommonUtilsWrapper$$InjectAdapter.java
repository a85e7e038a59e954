/*
 * Supplies CommonUtilsWrapper instances to a Dagger object graph. attach asks the Linker for the
 * Context binding, getDependencies reports it so the graph can check it, and get builds a wrapper
 * from that Context. attach must run before get, or ctx is still null.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code @Inject} adapter for {@link CommonUtilsWrapper}.
 */
public final class CommonUtilsWrapper$$InjectAdapter extends Binding<CommonUtilsWrapper>
{
  private Binding<Context> ctx;

  public CommonUtilsWrapper$$InjectAdapter()
  {
    // The false argument marks this binding as not a singleton, so each get call returns a new
    // wrapper.
    super("com.soltenix.mobilemonitor.common.CommonUtilsWrapper", "members/com.soltenix.mobilemonitor.common.CommonUtilsWrapper", false, CommonUtilsWrapper.class);
  }

  @Override
  public void attach(Linker linker)
  {
    ctx = (Binding<Context>) linker.requestBinding("android.content.Context",
            CommonUtilsWrapper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    getBindings.add(ctx);
  }

  @Override
  public CommonUtilsWrapper get()
  {
    return new CommonUtilsWrapper(ctx.get());
  }
}
