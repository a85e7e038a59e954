package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.os.Handler;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.filemanager.PropertyFileManager;
import com.soltenix.mobilemonitor.filemanager.TaskPropertyManager;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstract implementation for a {@link ServiceTask}.
 * Provides default implementation for certain methods. All tasks must extend this class to work properly.
 *
 */
public abstract class AbstractServiceTaskImpl implements ServiceTask
{
    public static final String LOG_TAG = AbstractServiceTaskImpl.class.getName();
    protected final Context context;
    protected final Handler handler;
    protected final int tryLockTime;

    private TaskException taskException;
    private long counter;
    private long timestamp;
    private ServiceTask.State taskState;
    private final ReentrantLock workLock;

    /**
     * Immediately restores the persisted task property if this task is a {@link PersistedTask}.
     *
     * @param context The context
     */
    protected AbstractServiceTaskImpl(final Context context)
    {
        this.context = context;
        this.taskState = ServiceTask.State.INIT;
        workLock = new ReentrantLock();

        // Init handler
        if (isHandlerRequired())
        {
            handler = new Handler();
        }
        else
        {
            handler = null;
        }

        counter = 0;

        // The defaults are 6 retries and an interval of 10.
        int retryCounter = Configuration.getIntSetting(CommonValues.RETRY_COUNTER, CommonValues.DEFAULT_RETRY_COUNTER);
        int retryInterval = Configuration.getIntSetting(CommonValues.RETRY_INTERVAL, CommonValues.DEFAULT_RETRY_INTERVAL);

        // The retry counter is clamped to at least 1, so tryLockTime never drops below
        // retryInterval + 1.
        retryCounter = Math.max(1, retryCounter);

        // With the defaults this gives 6 * 10 + 1 = 61.
        tryLockTime = retryCounter * retryInterval + 1;

        // This runs inside the base constructor, so getPersistedType and restoreProperty run
        // before the subclass's own field initializers and constructor body. The same holds for
        // isHandlerRequired above.
        restoreTaskProperties();
    }

    /**
     * Indicates whether this tasks needs a {@link Handler}.
     *
     * @return true if this task needs a handler, otherwise false.
     */
    protected abstract boolean isHandlerRequired();

    /**
     * Work tracked between execution of {@link #onPreExecute()}
     * and {@link #onPostExecute()}
     *
     * @throws TaskException
     */
    protected abstract void work() throws TaskException;


    @Override
    public final void run()
    {
        // tryLock does not block. If another thread is already inside run, this call skips the
        // work instead of waiting.
        if (workLock.tryLock())
        {
            try
            {
                // onPreExecute runs before the state becomes STARTED. If it throws, the state goes
                // straight from its previous value to ERROR.
                onPreExecute();

                taskState = ServiceTask.State.STARTED;

                work();

                taskState = ServiceTask.State.FINISHED;

                onPostExecute();
            }
            catch(TaskException exception)
            {
                taskException = exception;
                taskState = ServiceTask.State.ERROR;
            }
            catch(Throwable throwable)
            {
                // Any other Throwable, including Errors, is wrapped so getTaskException always
                // reports a TaskException.
                taskException = new TaskException(throwable);
                taskState = ServiceTask.State.ERROR;
            }
            finally
            {
                // Persisting sits in finally, so the property is saved after both success and
                // failure, before the lock is released.
                persistTaskProperties();
                workLock.unlock();
            }
        }
        else
        {
            LeoLog.d(LOG_TAG, "Task '" + getClass().getSimpleName() + "' is still on work. Skipping work");
        }

        // Update last execution state if handled by a scheduler
        TaskSchedulerImpl.getInstance(context).update(this);
    }

    /**
     * If this methods gets overridden, always make sure that it calls {@link #updateValues()}.
     */
    protected void onPreExecute()
    {
        updateValues();
    }

    /**
     * Free or update any fields or close opened resources.
     * It's called after {@link #work()} was called.
     */
    protected void onPostExecute()
    {
    }

    @Override
    public void maintenance()
    {
        // Overwriting this method is not mandatory.
    }

    @Override
    public final TaskException getTaskException()
    {
        return taskException;
    }

    @Override
    public final Context getContext()
    {
        return context;
    }

    @Override
    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final long getCounter()
    {
        return counter;
    }

    @Override
    public final ServiceTask.State getTaskState()
    {
        return taskState;
    }

    @Override
    public final void restoreValues()
    {
        TaskPropertyManager taskPropertyManager = TaskPropertyManager.getInstance(context);
        Map<String, TaskPropertyManager.TaskProperty> taskPropertyMap = taskPropertyManager.getTaskPropertyMap().taskPropertyMap;
        String key = getClass().getName();
        // Properties are keyed by the fully qualified class name of the concrete task.
        TaskPropertyManager.TaskProperty taskProperty = taskPropertyMap.get(key);

        if (taskProperty != null)
        {
            // -1 marks a value that was never stored, so the current value is kept.
            if(taskProperty.lastTaskExecution != -1)
            {
                LeoLog.d(LOG_TAG, key + " restore last execution timestamp '" + taskProperty.lastTaskExecution + "'");

                timestamp = taskProperty.lastTaskExecution;
            }

            if(taskProperty.counter != -1)
            {
                LeoLog.d(LOG_TAG, key + " restore counter '" + taskProperty.counter + "'");

                counter = taskProperty.counter;
            }
        }
    }

    @Override
    public final void updateValues()
    {
        // The counter and timestamp change when a run starts, not when it ends.
        counter++;
        timestamp = System.currentTimeMillis();
    }

    @Override
    public boolean isEnabled()
    {
        // Overwriting this method is not mandatory.
        //
        // Sets the enabled state of this task. If disabled, this task doesn't
        // start when scheduled.

        return TaskValidator.canEventsBeTracked(getEventTypes(), getContext()) &&
               TaskValidator.canTaskBeEnabled(getClass());
    }

    /**
     * Persists the task property if currently running task is implementing the {@link PersistedTask}-interface.
     */
    private void persistTaskProperties()
    {
        if(this instanceof PersistedTask)
        {
            PersistedTask<?> persistedTask = (PersistedTask<?>)this;

            // A null property is not persisted, so the previously stored file stays untouched.
            if(persistedTask.getPropertyToPersist() != null)
            {
                PropertyFileManager.getInstance(context).persistTaskPropertyForTaskClass(persistedTask.getPropertyToPersist());
            }
        }
    }

    /**
     * Restores the task property
     * if currently running task is implementing the {@link PersistedTask}-interface.
     */
    @SuppressWarnings("unchecked")
    private <T> void restoreTaskProperties()
    {
        if(this instanceof PersistedTask)
        {
            PersistedTask<T> persistedTask = (PersistedTask<T>)this;
            Class<T> persistedType = persistedTask.getPersistedType();

            if(persistedType != null)
            {
                persistedTask.restoreProperty(PropertyFileManager.getInstance(context)
                                                                  .getTaskPropertyForTaskClass(persistedType));
            }
        }
    }
}
