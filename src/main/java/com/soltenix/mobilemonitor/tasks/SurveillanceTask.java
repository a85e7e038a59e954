package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.filemanager.TaskPropertyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the scheduled tasks: keeps the status of each (next run, connection problem), reports a
 * failed run as an error event once, and persists each task's counter and last run so that they
 * survive a restart.
 */
public class SurveillanceTask extends AbstractServiceTaskImpl {

    private final Map<Class<?>, TaskStatus> taskStatus = new ConcurrentHashMap<>();
    private final Map<Class<?>, Long> reportedFailures = new HashMap<>();

    protected SurveillanceTask(final Context context) {
        super(context);
    }

    @Override
    protected void work() throws TaskException {
        TaskScheduler scheduler = TaskSchedulerImpl.getInstance(context);
        TaskPropertyManager.TaskPropertyMap properties = TaskPropertyManager.getInstance(context).getTaskPropertyMap();

        for (ServiceTask task : scheduler.getTasks()) {
            TaskStatus status = new TaskStatus();
            status.nextExecution = task.getTimestamp() + (task.isRepeatable() ? task.getInterval() : 0);
            TaskPropertyManager.TaskProperty property = new TaskPropertyManager.TaskProperty();
            property.counter = task.getCounter();
            property.lastTaskExecution = task.getTimestamp();
            if (task instanceof ConnectionTask) {
                ConnectionTask connectionTask = (ConnectionTask) task;
                property.connectionResult = connectionTask.getConnectionResult();
                if (connectionTask.getConnectionResult() == ConnectionTask.ConnectionResult.FAILED) {
                    status.connectionStatus = connectionTask.getConnectionError();
                }
            }
            taskStatus.put(task.getClass(), status);
            properties.taskPropertyMap.put(task.getClass().getName(), property);

            Long reported = reportedFailures.get(task.getClass());
            if (task.getTaskState() == ServiceTask.State.ERROR
                    && (reported == null || reported != task.getCounter())) {
                reportedFailures.put(task.getClass(), task.getCounter());
                EventManagerImpl.getInstance(context).add(LeoLog.e(task));
            }
        }
        TaskPropertyManager.getInstance(context).persistNewTaskPropertymap(properties);
        scheduler.debug();
    }

    public Map<Class<?>, TaskStatus> getTaskStatus() {
        return taskStatus;
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.INVALID};
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public int getInterval() {
        return CommonValues.DEFAULT_INTERVAL_60000;
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }

    /**
     * What the surveillance last saw of one task; connectionStatus is null while its connection
     * works.
     */
    public static class TaskStatus {
        public long nextExecution;
        public String connectionStatus;
    }
}
