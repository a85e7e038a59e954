package com.soltenix.mobilemonitor.tasks;

import java.util.concurrent.locks.Lock;

/**
 * A task that works on the log files; all of them share one lock, handed out by the TaskFactory.
 */
public interface SynchronizedTask {
    Lock getLock();

    void setLock(Lock lock);
}
