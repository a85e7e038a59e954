package com.soltenix.mobilemonitor.tasks;

import android.app.ActivityManager;
import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEventImpl;

import java.util.List;

import javax.inject.Inject;

/**
 * Before Lollipop, app starts are seen in the running processes: an app whose process comes to
 * the foreground is logged as APP_START. From Lollipop on the AppUsageTask does this (see
 * TaskValidator).
 */
public class ProcWatchTask extends AbstractServiceTaskImpl {

    private final EventManager eventManager;
    private final ActivityManager activityManager;
    private String lastForegroundProcess;

    @Inject
    public ProcWatchTask(final Context context, final EventManager eventManager) {
        super(context);
        this.eventManager = eventManager;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    protected void work() throws TaskException {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (!process.processName.equals(lastForegroundProcess)) {
                    lastForegroundProcess = process.processName;
                    eventManager.add(new TraceEventImpl(EventType.APP_START,
                            CommonUtils.convertPackageNameToLogFormat(context, process.processName),
                            CommonUtils.getCurrentUser().getId()));
                }
                return;
            }
        }
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.APP_START};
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
        return Configuration.getInterval(EventType.APP_START, 1) * 1000;
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }
}
