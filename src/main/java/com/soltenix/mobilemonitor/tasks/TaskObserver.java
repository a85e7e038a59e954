package com.soltenix.mobilemonitor.tasks;

/**
 * Told on the scheduler's thread each time a task has run.
 */
public interface TaskObserver {
    void update(ServiceTask task);
}
