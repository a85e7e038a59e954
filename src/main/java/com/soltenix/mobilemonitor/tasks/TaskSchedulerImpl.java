package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.os.Handler;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The worker class for executing the tasks {@link ServiceTask}. This class uses a ThreadPoolExecutor to execute the
 * defined tasks. This class is implemented with the singleton pattern and is using the DI {@link DaggerManager}
 * provided objects.
 */
public final class TaskSchedulerImpl implements TaskScheduler {

    private static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String LOG_TAG = TaskSchedulerImpl.class.getName();

    /**
     * Created once in getInstance under the class lock and kept for the life of the process.
     */
    private static TaskScheduler instance;
    private final Context context;

    private TaskFactory defaultTaskFactory;
    private TaskFactory injectTaskFactory;
    private ScheduledThreadPoolExecutorImpl scheduler;
    /**
     * Registration order is the order in which initialize creates and schedules the tasks.
     */
    private final List<Class<? extends ServiceTask>> classes; // Specifies the classes that should be executed
    private final Handler handler;
    private final List<ObserverItem> observers;

    /**
     * The no-argument Handler binds to the Looper of the thread calling this constructor, so every
     * observer callback posted in update runs on that thread.
     */
    private TaskSchedulerImpl(final Context context, final TaskFactory defaultTaskFactory, final TaskFactory injectTaskFactory) {

        this.context = context;
        this.defaultTaskFactory = defaultTaskFactory;
        this.injectTaskFactory = injectTaskFactory;

        classes = new ArrayList<Class<? extends ServiceTask>>();
        handler = new Handler();
        observers = new ArrayList<ObserverItem>();
    }

    /**
     * @param context the context
     * @return the scheduler of type {@link TaskScheduler}
     */
    public static synchronized TaskScheduler getInstance(final Context context) {

        // Only the first call builds the scheduler, so later calls ignore their context argument
        // and return the first instance.
        if (instance == null) {


            TaskFactory defaultTaskFactory = TaskFactoryImpl.getInstance(context);
            TaskFactory injectTaskFactory = new DaggerTaskFactory(DaggerManager.getInstance(context).getObjectGraph());

            instance = new TaskSchedulerImpl(context, defaultTaskFactory, injectTaskFactory);
        }
        return instance;
    }

    @Override
    public synchronized void addTaskObserver(final TaskObserver taskObserver) {
        observers.add(new ObserverItem(taskObserver, OberserverType.PERMANENT, null));
    }

    @Override
    public synchronized void deleteObservers() {
        observers.clear();
    }

    @Override
    public synchronized void deleteTaskObserver(final TaskObserver taskObserver) {
        // The list holds wrapper items, so match on the wrapped observer
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver current = observers.get(i).taskObserver;
            if (current == taskObserver || (current != null && current.equals(taskObserver))) {
                observers.remove(i);
            }
        }
    }


    /**
     * Always removes and cancels the previous entry first. If the factory returns null, nothing is
     * stored and null is returned.
     */
    private ServiceTask create(final Class<? extends ServiceTask> taskClass) throws Exception {

        // Be sure that there exist only one instance per taskClass
        remove(taskClass);

        ServiceTask serviceTask = getTaskFromFactory(taskClass);

        if (serviceTask != null) {
            ScheduledThreadPoolExecutorImpl.Task task = new ScheduledThreadPoolExecutorImpl.Task(serviceTask);
            scheduler.put(taskClass, task);
        }

        return serviceTask;
    }

    private ServiceTask getTaskFromFactory(final Class<? extends ServiceTask> taskClass) throws Exception {

        boolean hasInjectConstructor = false;

        Constructor<?>[] constructors = taskClass.getDeclaredConstructors();

        for (int i = 0; i < constructors.length; i++) {
            if (constructors[i].isAnnotationPresent(javax.inject.Inject.class)) {
                hasInjectConstructor = true;
                break;
            }
        }

        if (hasInjectConstructor) {
            return injectTaskFactory.create(taskClass);
        }

        return defaultTaskFactory.create(taskClass);
    }

    @Override
    public ServiceTask getTask(final Class<? extends ServiceTask> taskClass) {
        ScheduledThreadPoolExecutorImpl.Task task = null;

        if (scheduler != null) {
            task = scheduler.get(taskClass);
        }

        if (task != null) {
            return task.getTask();
        }

        return null;
    }

    @Override
    public List<ServiceTask> getTasks() {
        List<ServiceTask> serviceTaskList = new ArrayList<ServiceTask>();

        if (scheduler != null) {
            for(ScheduledThreadPoolExecutorImpl.Task task : scheduler.values()) {
                serviceTaskList.add(task.getTask());
            }
        }

        return serviceTaskList;
    }

    @Override
    public synchronized void initialize() {

        LeoLog.i(LOG_TAG, "Starting registered tasks - " + classes.size());

        // Shutdown current scheduler and futures
        if (!shutdown()) {
            LeoLog.e(LOG_TAG, "Scheduler was not cleared successfully before intialization.");
        } else {
            LeoLog.d(LOG_TAG, "Cleared scheduler before reinitialization.");
        }

        // The pool is sized to one thread per registered class.
        scheduler = new ScheduledThreadPoolExecutorImpl(classes.size(), context);

        for (int i = 0, size = classes.size(); i < size; i++) {

            Class<? extends ServiceTask> taskClass = classes.get(i);
            boolean isScheduled = false;

            try {
                ServiceTask task = create(taskClass);
                if(task != null) {
                    // restoreValues runs before any of the checks below read the task's state.
                    task.restoreValues();
                }

                Boolean isEnabled = false;

                if (task != null && task.isEnabled()) {

                    isEnabled = task.isEnabled();

                    // Check if task is enabled at least one event type
                    for (EventType eventType : task.getEventTypes()) {
                        if (Configuration.isConfigured() && !Configuration.isEnabled(eventType)) {
                            // This event type is disabled
                        } else {
                            isScheduled = true;
                            break;
                        }
                    }

                    if (isScheduled) {
                        // With a fixed delay, the interval counts from the end of one run to the
                        // start of the next. A one-time task uses its interval as the start delay.
                        if (task.isRepeatable()) {
                            // Reusable task

                            scheduler.scheduleWithFixedDelay(task, task.getInitialDelay(), task.getInterval(),
                                    TimeUnit.MILLISECONDS);

                        } else {
                            // One time task

                            scheduler.schedule(task, task.getInterval(), TimeUnit.MILLISECONDS);
                        }
                    }
                }

                // Unscheduled tasks are taken out again, so the scheduler map holds only tasks
                // that were actually scheduled.
                if (!(isScheduled && isEnabled)) {
                    // Task is not enabled or scheduled, remove task
                    remove(taskClass);
                    LeoLog.d(LOG_TAG, "Task '" + taskClass.getSimpleName() + "' removed from scheduler. "
                            + "Is scheduled '" + isScheduled + "', is enabled '" + isEnabled + "'");
                }
            } catch (Exception e) {
                // Failures of LoggingTask or UploadTask, and exceptions without a message, are
                // only written to the log and never become a ServiceEvent.
                if (taskClass != LoggingTask.class && taskClass != UploadTask.class && e.getMessage() != null) {
                    EventManagerImpl
                            .getInstance(context)
                            .add(
                                    new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, CommonUtils
                                            .getErrorMessage(e),
                                            CommonUtils.getCurrentUser().getId()));
                } else {
                    LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
                }
            }
        }
    }

    @Override
    public boolean shutdown() {

        // Returns true when there is no scheduler yet. The field keeps pointing at the terminated
        // executor until initialize replaces it.
        boolean result = true;

        try {
            if (scheduler != null) {
                scheduler.clear();

                scheduler.shutdown(); // Initiate an orderly shutdown
                // Waits at most 5 seconds before forcing the shutdown.
                scheduler.awaitTermination(5, TimeUnit.SECONDS); // Wait for the tasks to complete. (blocking)
                scheduler.shutdownNow();
            }
        } catch (Exception e) {
            result = false;
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }
        return result;
    }

    @Override
    public boolean shutdownNow() {

        // Returns true only if no queued runnables were left after clear. Any exception gives
        // false, including when no scheduler exists yet.
        boolean result = false;

        try {
            scheduler.clear();

            List<Runnable> runnables = scheduler.shutdownNow();
            if (runnables.size() == 0) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }
        return result;
    }

    @Override
    public <T extends ServiceTask> T runImmediately(final Class<T> taskClass) {
        return runImmediately(taskClass, null, null);
    }

    @Override
    public <T extends ServiceTask> T runImmediately(final Class<T> taskClass,
                                                    final ServiceTaskInitializationAware<T> serviceTaskInitializationAware) {
        return runImmediately(taskClass, serviceTaskInitializationAware, null);
    }

    @Override
    public <T extends ServiceTask> T runImmediately(final Class<T> taskClass, final TaskObserver taskObserver) {
        return runImmediately(taskClass, null, taskObserver);
    }

    @Override
    public <T extends ServiceTask> T runImmediately(final Class<T> taskClass,
                                                    final ServiceTaskInitializationAware<T> serviceTaskInitializationAware, final TaskObserver taskObserver) {

        // Returns null when the task is disabled, when none of its event types is enabled, or when
        // creation fails.
        T task = null;

        try {
            // First step: Check for existing task in pool to prevent multiple
            // executions of the same task.
            if (classes.contains(taskClass)) {
                // A registered task that is already scheduled is run once more on its own
                // single-thread executor. Its schedule is left untouched.
                List<ServiceTask> serviceList = getTasks();

                for (ServiceTask serviceTask : serviceList) {
                    if (taskClass == serviceTask.getClass()) {
                        LeoLog.d(LOG_TAG, "Found existing task instance '" + taskClass
                                + "' in execution pool. Executing this task immediately.");

                        // the observer is in place before the task can report
                        checkAndAddTaskObserver(taskObserver, taskClass);

                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.execute(serviceTask);
                        // the worker ends once the task has run
                        executorService.shutdown();

                        return (T) serviceTask;
                    }
                }
            }

            LeoLog.d(LOG_TAG, "Found no existing task instance of '" + taskClass + "', creating a new one.");

            // A freshly created task is not put into the scheduler, so getTask and exists do not
            // see it.
            task = (T) getTaskFromFactory(taskClass);

            if (task != null && task.isEnabled()) {
                Boolean isEnabled = false;

                for (EventType eventType : task.getEventTypes()) {
                    // Here each event type is checked with Configuration.isEnabled alone, without
                    // the isConfigured shortcut used in initialize.
                    if (Configuration.isEnabled(eventType)) {
                        isEnabled = true;
                        break;
                    }
                }

                if (isEnabled) {
                    // The caller's additional values are applied after updateValues, so they are
                    // set last.
                    task.updateValues();
                    if (serviceTaskInitializationAware != null) {
                        serviceTaskInitializationAware.setAdditionalValues(task);
                    }

                    checkAndAddTaskObserver(taskObserver, taskClass);

                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.execute(task);
                    executorService.shutdown();

                    LeoLog.d(LOG_TAG, "Execute new created task '" + taskClass + "' immediately.");

                    return task;
                }
            }
        } catch (Exception e) {
            // Do not log an error event for the LoggingTask itself
            if (taskClass != LoggingTask.class) {
                EventManagerImpl
                        .getInstance(context)
                        .add(
                                new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, e.getMessage(), CommonUtils
                                        .getCurrentUser().getId()));
            }
            LeoLog.e(LOG_TAG, "Class '" + taskClass + "' failed. Error " + CommonUtils.getErrorMessage(e));
        }

        return null;
    }

    /**
     * Skips the observer only if it is already registered as PERMANENT. A ONETIME observer gets
     * one more entry per call.
     */
    private synchronized <T extends ServiceTask> void checkAndAddTaskObserver(final TaskObserver taskObserver,
                                                                 final Class<T> taskClass) {
        // Check if a task observer will be stacked
        if (taskObserver != null) {
            if (!contains(taskObserver)) {
                // Only one task observer per task observer instance
                observers.add(new ObserverItem(taskObserver, OberserverType.ONETIME, taskClass));
            }
        }
    }

    @Override
    public void remove(final Class<? extends ServiceTask> taskClass) {
        // Throws before initialize, because the scheduler field is still null then.
        ScheduledThreadPoolExecutorImpl.Task task = scheduler.remove(taskClass);

        if (task != null) {
            Future<?> future = task.getFuture();

            if (future != null) {
                // Cancelling with true also interrupts a run that is in progress.
                boolean ok = future.cancel(true);
                LeoLog.d(LOG_TAG, taskClass.getSimpleName() + " removed. Future canceled '" + ok + "'");
            }
        }
    }

    @Override
    public boolean exists(final Class<? extends ServiceTask> taskClass) {
        return scheduler.containsKey(taskClass);
    }

    @Override
    public void register(final Class<? extends ServiceTask> taskClass) {
        // Duplicates are not filtered. New registrations take effect on the next initialize.
        classes.add(taskClass);
    }

    @Override
    public boolean emptyTaskList() {

        if (scheduler != null) {
            return scheduler.isEmpty();
        }

        return true;
    }

    /**
     * PERMANENT observers are notified on every update. A ONETIME observer is dropped after its
     * first update from a task of its own class.
     */
    @Override
    public synchronized void update(final ServiceTask serviceTask) {
        for (int i = 0; i < observers.size(); i++) {
            final ObserverItem item = observers.get(i);

            // Remove the instance when it was a one time obeserver and the task reference is equal.
            // It goes now, not when its callback runs later on the handler thread, so a second
            // update posted before then does not reach it again.
            if (item.oberserverType.equals(OberserverType.ONETIME) && item.taskClass == serviceTask.getClass()) {
                observers.remove(i--);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    item.taskObserver.update(serviceTask);
                }
            });
        }
    }

    private boolean contains(final TaskObserver taskObserver) {
        for (ObserverItem item : observers) {
            if (taskObserver.equals(item.taskObserver) && item.oberserverType == OberserverType.PERMANENT) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void debug() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATEFORMAT, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        StringBuilder builder = new StringBuilder("Current task list:");

        if (!emptyTaskList()) {

            builder.append("\r\n");

            Collection<ScheduledThreadPoolExecutorImpl.Task> collection = scheduler.values();

            SimpleDateFormat simpleInterval = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

            // Only tasks with an entry in the SurveillanceTask status map are listed. Without a
            // SurveillanceTask, only the header is logged.
            SurveillanceTask surveillanceTask = (SurveillanceTask) getTask(SurveillanceTask.class);

            if (surveillanceTask != null) {
                Map<?, ?> statusList = surveillanceTask.getTaskStatus();

                for (ScheduledThreadPoolExecutorImpl.Task task : collection) {
                    SurveillanceTask.TaskStatus taskStatus = (SurveillanceTask.TaskStatus) statusList.get(task.getTask()
                            .getClass());

                    if (taskStatus != null) {
                        builder.append(">> Class '");
                        builder.append(String.format("%-20s", task.getTask().getClass().getSimpleName()));

                        if (task.getTask().isRepeatable()) {
                            // The interval is a duration shown as a clock time. The raw offset is
                            // subtracted because the formatter adds the local zone offset back,
                            // and durations of 24 hours or more wrap around.
                            Date date = new Date(task.getTask().getInterval()
                                    - TimeZone.getDefault().getRawOffset());
                            builder.append("' | Interval ");
                            builder.append(simpleInterval.format(date));
                        }

                        builder.append(" | Thread status '");

                        Future<?> future = task.getFuture();

                        // A fixed-delay future completes only when it is cancelled or a run
                        // throws, so a done future means the repetition has ended.
                        if (future != null && task.getTask().isRepeatable()) {
                            boolean isDone = future.isDone();

                            if (!isDone) {
                                builder.append("ok'");
                            } else {
                                builder.append("failed'");
                            }
                        } else {
                            builder.append("unscheduled'");
                        }

                        builder.append(String.format(" | Counter '%5s'", task.getTask().getCounter()));


                        long timestamp = task.getTask().getTimestamp();
                        String date = simpleDateFormat.format(timestamp);
                        // A timestamp of zero or less means the task has not run yet.
                        if (timestamp <= 0) {
                            date = "No execution so far";
                        }

                        builder.append(String.format(" | Last execution '%19s'", date));

                        // This is negative when the estimated next run already lies in the past.
                        long nextExecution = taskStatus.nextExecution - System.currentTimeMillis();
                        date = simpleInterval.format(new Date(nextExecution - TimeZone.getDefault().getRawOffset()));
                        String realDate = simpleDateFormat.format(taskStatus.nextExecution);
                        builder.append(String.format(" | Next Execution in %s (Estimated at '%s')", date, realDate));

                        if (task.getTask() instanceof ConnectionTask) {
                            if (taskStatus.connectionStatus == null) {
                                builder.append(" | Network connection 'OK'");
                            } else {
                                builder.append(String.format(" | Network connection '%s'", taskStatus.connectionStatus));
                            }
                        }

                        builder.append("\r\n");
                    }
                }
            }
        } else {
            builder.append(" no tasks initialized");
        }

        LeoLog.d(LOG_TAG, builder.toString());
    }

    /**
     * taskClass is set only for ONETIME items. PERMANENT items carry null.
     */
    protected static final class ObserverItem {
        private final TaskObserver taskObserver;
        private final OberserverType oberserverType;
        private final Class<? extends ServiceTask> taskClass;

        private ObserverItem(final TaskObserver taskObserver, final OberserverType oberserverType,
                             final Class<? extends ServiceTask> taskClass) {
            this.taskObserver = taskObserver;
            this.oberserverType = oberserverType;
            this.taskClass = taskClass;
        }
    }

    private enum OberserverType {
        PERMANENT, ONETIME
    }
}
