package com.soltenix.mobilemonitor.tracking.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.EventEntry;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.PermanentEntry;
import com.soltenix.mobilemonitor.service.debug.SettingsEntry;
import com.soltenix.mobilemonitor.service.debug.Signature;
import com.soltenix.mobilemonitor.service.debug.SignatureProperties;
import com.soltenix.mobilemonitor.service.debug.Status;
import com.soltenix.mobilemonitor.tasks.AppDownloadTask;
import com.soltenix.mobilemonitor.tasks.ConfigurationTask;
import com.soltenix.mobilemonitor.tasks.ConnectionTask;
import com.soltenix.mobilemonitor.tasks.LoggingTask;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskObserver;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tasks.UploadTask;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The work behind the debug console: configuration, status, build signature and log files, and
 * the actions it can trigger. Callbacks are made on the main thread.
 */
@Singleton
public class DebugManager {

    private final Context context;
    private final TaskScheduler taskScheduler;
    private final IConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public DebugManager(final Context context, final TaskScheduler taskScheduler, final IConfiguration configuration) {
        this.context = context;
        this.taskScheduler = taskScheduler;
        this.configuration = configuration;
    }

    public void updateConfiguration(final IDebugService.ICallback callback) {
        runAndReport(ConfigurationTask.class, callback);
    }

    public void downloadNewApplication() {
        taskScheduler.runImmediately(AppDownloadTask.class);
    }

    /**
     * Writes the collected events down first, then uploads the log files.
     */
    public void uploadLogfiles(final IDebugService.ICallback callback) {
        if (taskScheduler.runImmediately(LoggingTask.class, new TaskObserver() {
            @Override
            public void update(ServiceTask task) {
                if (task instanceof LoggingTask) {
                    runAndReport(UploadTask.class, callback);
                }
            }
        }) == null) {
            report(callback, "Logging failed.");
        }
    }

    private void runAndReport(final Class<? extends ServiceTask> taskClass, final IDebugService.ICallback callback) {
        if (taskScheduler.runImmediately(taskClass, new TaskObserver() {
            @Override
            public void update(ServiceTask task) {
                if (task.getClass() != taskClass) {
                    return;
                }
                if (task.getTaskState() == ServiceTask.State.FINISHED
                        && ((ConnectionTask) task).getConnectionResult() != ConnectionTask.ConnectionResult.FAILED) {
                    report(callback, null);
                } else {
                    String error = ((ConnectionTask) task).getConnectionError();
                    report(callback, error != null ? error : CommonUtils.getErrorMessage(task.getTaskException()));
                }
            }
        }) == null) {
            report(callback, taskClass.getSimpleName() + " could not be run.");
        }
    }

    private void report(final IDebugService.ICallback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    public void forceApplicationCrash() {
        throw new RuntimeException("Application crash forced from the debug console");
    }

    /**
     * The build's signature, shipped as the asset signature.json.
     */
    public Signature getSignature() {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("signature.json"), "UTF-8")) {
            return new Signature(new Gson().fromJson(reader, SignatureProperties.class));
        } catch (Exception e) {
            return null;
        }
    }

    public Status getStatus() {
        long lastConfigUpdate = 0;
        String configFile = com.soltenix.mobilemonitor.common.Configuration.getConfigurationFilename();
        if (configFile != null && configFile.length() > 0) {
            lastConfigUpdate = context.getFileStreamPath(configFile).lastModified();
        }
        long lastAppUpdate = 0;
        try {
            lastAppUpdate = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // stays 0
        }
        ServiceTask uploadTask = taskScheduler.getTask(UploadTask.class);
        long lastUpload = uploadTask != null ? uploadTask.getTimestamp() : 0;
        return new Status(lastConfigUpdate, lastAppUpdate, lastUpload, CommonUtils.getAppVersion(context));
    }

    public Configuration getConfig() {
        List<EventEntry> events = new ArrayList<>();
        Map<String, Integer> eventMap = configuration.getEventMap();
        for (Map.Entry<String, Integer> entry : eventMap.entrySet()) {
            if (!entry.getKey().endsWith("_INTERVAL")) {
                Integer interval = eventMap.get(entry.getKey() + "_INTERVAL");
                events.add(new EventEntry(entry.getKey(), interval != null ? interval : 0, entry.getValue() == 1));
            }
        }
        List<SettingsEntry> settings = new ArrayList<>();
        for (Map.Entry<String, String> entry : configuration.getSettingMap().entrySet()) {
            settings.add(new SettingsEntry(entry.getKey(), entry.getValue()));
        }
        List<PermanentEntry> permanents = new ArrayList<>();
        for (Map.Entry<String, String> entry : configuration.getPermanentMap().entrySet()) {
            permanents.add(new PermanentEntry(entry.getKey(), entry.getValue()));
        }
        return new Configuration(events, settings, permanents);
    }

    /**
     * The log files, each with its lines (header first) and size.
     */
    public List<Log> findLog() {
        List<Log> logs = new ArrayList<>();
        for (String filename : context.fileList()) {
            if (filename.startsWith(CommonValues.LOG_PREFIX) && !filename.endsWith(".bak")) {
                try {
                    String content = IOUtils.readFileFromBaseDir(context, filename, true);
                    File file = context.getFileStreamPath(filename);
                    logs.add(new Log(filename, new ArrayList<>(Arrays.asList(content.split("\r\n"))), file.length()));
                } catch (Exception e) {
                    // a file that cannot be read is left out
                }
            }
        }
        return logs;
    }
}
