/*
 * Dagger binding for SerialTaskExecutor. It is keyed by the class's full name and not flagged as a
 * singleton, and get builds a new executor with no dependencies on every call.
 */
package com.soltenix.mobilemonitor.common.tasks;

import dagger.internal.Binding;

public final class SerialTaskExecutor$$InjectAdapter extends Binding<SerialTaskExecutor> {
  public SerialTaskExecutor$$InjectAdapter() {
    super("com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor", "members/com.soltenix.mobilemonitor.common.tasks.SerialTaskExecutor", false, SerialTaskExecutor.class);
  }

  @Override
  public SerialTaskExecutor get() {
    SerialTaskExecutor result = new SerialTaskExecutor();
    return result;
  }
}
