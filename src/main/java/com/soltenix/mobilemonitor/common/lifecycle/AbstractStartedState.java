/*
 * Base for a lifecycle state that is already running: isRunning is fixed true and start does
 * nothing.
 */
package com.soltenix.mobilemonitor.common.lifecycle;

public abstract class AbstractStartedState implements ILifecycle
{
  @Override
  public final boolean isRunning()
  {
    return true;
  }

  @Override
  public final void start()
  {
    // Do nothing
  }

  @Override
  public abstract void stop();
}
