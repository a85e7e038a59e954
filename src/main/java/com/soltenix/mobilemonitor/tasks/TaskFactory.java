package com.soltenix.mobilemonitor.tasks;

/**
 * Creates the task instances the scheduler runs.
 */
public interface TaskFactory {
    ServiceTask create(Class<? extends ServiceTask> taskClass) throws Exception;
}
