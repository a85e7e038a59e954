package com.soltenix.mobilemonitor.tasks;

import java.util.List;

/**
 * Runs the registered tasks at their intervals and, on request, immediately.
 */
public interface TaskScheduler {

    void addTaskObserver(TaskObserver taskObserver);

    void deleteObservers();

    void deleteTaskObserver(TaskObserver taskObserver);

    ServiceTask getTask(Class<? extends ServiceTask> taskClass);

    List<ServiceTask> getTasks();

    /**
     * Creates the registered tasks and schedules those that are enabled.
     */
    void initialize();

    boolean shutdown();

    boolean shutdownNow();

    <T extends ServiceTask> T runImmediately(Class<T> taskClass);

    <T extends ServiceTask> T runImmediately(Class<T> taskClass, ServiceTaskInitializationAware<T> serviceTaskInitializationAware);

    <T extends ServiceTask> T runImmediately(Class<T> taskClass, TaskObserver taskObserver);

    <T extends ServiceTask> T runImmediately(Class<T> taskClass, ServiceTaskInitializationAware<T> serviceTaskInitializationAware, TaskObserver taskObserver);

    void remove(Class<? extends ServiceTask> taskClass);

    boolean exists(Class<? extends ServiceTask> taskClass);

    void register(Class<? extends ServiceTask> taskClass);

    boolean emptyTaskList();

    void update(ServiceTask serviceTask);

    void debug();
}
