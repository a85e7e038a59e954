package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The scheduler's thread pool, which also keeps the scheduled tasks by class. Scheduling a task
 * stores its future with it, so that removing the task cancels its runs.
 */
public class ScheduledThreadPoolExecutorImpl extends ScheduledThreadPoolExecutor {

    private final Map<Class<? extends ServiceTask>, Task> tasks = new ConcurrentHashMap<>();

    public ScheduledThreadPoolExecutorImpl(final int corePoolSize, final Context context) {
        super(corePoolSize);
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit unit) {
        return keepFuture(command, super.schedule(command, delay, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, final long initialDelay, final long delay,
                                                     final TimeUnit unit) {
        return keepFuture(command, super.scheduleWithFixedDelay(command, initialDelay, delay, unit));
    }

    private ScheduledFuture<?> keepFuture(final Runnable command, final ScheduledFuture<?> future) {
        for (Task task : tasks.values()) {
            if (task.getTask() == command) {
                task.future = future;
            }
        }
        return future;
    }

    public void put(final Class<? extends ServiceTask> taskClass, final Task task) {
        tasks.put(taskClass, task);
    }

    public Task get(final Class<? extends ServiceTask> taskClass) {
        return tasks.get(taskClass);
    }

    public Task remove(final Class<? extends ServiceTask> taskClass) {
        return tasks.remove(taskClass);
    }

    public Collection<Task> values() {
        return tasks.values();
    }

    public boolean containsKey(final Class<? extends ServiceTask> taskClass) {
        return tasks.containsKey(taskClass);
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public void clear() {
        tasks.clear();
    }

    /**
     * A task in the pool and the future of its scheduled runs (null until it is scheduled).
     */
    public static class Task {
        private final ServiceTask task;
        private volatile Future<?> future;

        public Task(final ServiceTask task) {
            this.task = task;
        }

        public ServiceTask getTask() {
            return task;
        }

        public Future<?> getFuture() {
            return future;
        }
    }
}
