/*
 * Lets a task hand out one typed property for saving and restore it.
 */
package com.soltenix.mobilemonitor.tasks;

public interface PersistedTask<T> {
    T getPropertyToPersist();

    void restoreProperty(T property);

    Class<T> getPersistedType();
}
