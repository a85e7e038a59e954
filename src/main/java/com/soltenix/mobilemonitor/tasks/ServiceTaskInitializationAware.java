/*
 * Callback that receives a task instance to set extra values on.
 */
package com.soltenix.mobilemonitor.tasks;

public interface ServiceTaskInitializationAware<T extends ServiceTask> {
    void setAdditionalValues(T instance);
}
