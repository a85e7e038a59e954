package com.soltenix.mobilemonitor.common.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * A generic helper class to invoke concurrently run tasks sequentially
 */
public class SerialTaskExecutor {
    /**
     * One worker thread runs tasks one at a time in submission order. If a task throws, a fresh
     * thread replaces it and later tasks still run.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    @Inject
    public SerialTaskExecutor() {
    }

    /**
     * Adds a new task runnable to execute sequentially
     *
     * @param runnable A function to run
     */
    public void execute(final Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }
}
