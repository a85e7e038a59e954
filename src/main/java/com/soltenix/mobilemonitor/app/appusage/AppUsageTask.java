package com.soltenix.mobilemonitor.app.appusage;

import android.content.Context;

import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.tasks.AbstractServiceTaskImpl;
import com.soltenix.mobilemonitor.tasks.TaskException;

import javax.inject.Inject;

/**
 * Logs the app starts at the interval of APP_START.
 */
public class AppUsageTask extends AbstractServiceTaskImpl {

    private final IAppUsageManager appUsageManager;

    @Inject
    public AppUsageTask(final Context context, final IAppUsageManager appUsageManager) {
        super(context);
        this.appUsageManager = appUsageManager;
    }

    @Override
    protected void work() throws TaskException {
        appUsageManager.logAppStarts();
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
        return Configuration.getInterval(EventType.APP_START, 60) * 1000;
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }
}
