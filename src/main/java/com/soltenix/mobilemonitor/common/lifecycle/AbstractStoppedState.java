/*
 * Base for a stopped lifecycle state: isRunning is fixed false, stop does nothing, and subclasses
 * supply start.
 */
package com.soltenix.mobilemonitor.common.lifecycle;

public abstract class AbstractStoppedState implements ILifecycle
{
  @Override
  public final boolean isRunning()
  {
    return false;
  }

  @Override
  public abstract void start();

  @Override
  public final void stop()
  {
    // Do nothing
  }
}
