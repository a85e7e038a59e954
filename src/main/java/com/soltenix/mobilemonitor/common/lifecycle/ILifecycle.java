/*
 * Contract for components that can be started, stopped and asked whether they run.
 */
package com.soltenix.mobilemonitor.common.lifecycle;

public interface ILifecycle
{
  void start();

  void stop();

  boolean isRunning();
}
