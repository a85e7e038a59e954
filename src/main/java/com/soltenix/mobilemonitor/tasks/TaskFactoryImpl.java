package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Creates tasks through their protected (Context) constructor. Every SynchronizedTask gets the
 * same lock, so only one of them works on the log files at a time.
 */
public final class TaskFactoryImpl implements TaskFactory {

    private static TaskFactoryImpl instance;
    private final Context context;
    private final Lock sharedLock = new ReentrantLock();

    private TaskFactoryImpl(final Context context) {
        this.context = context;
    }

    public static synchronized TaskFactory getInstance(final Context context) {
        if (instance == null) {
            instance = new TaskFactoryImpl(context);
        }
        return instance;
    }

    @Override
    public ServiceTask create(final Class<? extends ServiceTask> taskClass) throws Exception {
        Constructor<? extends ServiceTask> constructor = taskClass.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        ServiceTask task = constructor.newInstance(context);
        if (task instanceof SynchronizedTask) {
            ((SynchronizedTask) task).setLock(sharedLock);
        }
        return task;
    }
}
