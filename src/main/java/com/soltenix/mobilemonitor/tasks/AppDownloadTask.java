/*
 * One-shot task whose work delegates to the app update manager's downloadUpdate. It has no
 * handler, no repeat and a zero interval.
 */
package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.download.AppUpdateManager;
import com.soltenix.mobilemonitor.download.IAppUpdateManager;
import com.soltenix.mobilemonitor.events.EventType;

/**
 * Task to download app update.
 */
public class AppDownloadTask extends AbstractServiceTaskImpl {

    /**
     * Field initializers run after super(context), so context is already set here; the
     * two-argument constructor then replaces this default manager.
     */
    private IAppUpdateManager appUpdateManager = AppUpdateManager.getInstance(context);

    protected AppDownloadTask(final Context context) {
        super(context);
    }

    protected AppDownloadTask(final IAppUpdateManager updateMgr, final Context context) {
        this(context);

        // The default instance has still been fetched by this point; only the reference is
        // swapped.
        appUpdateManager = updateMgr;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    protected void work() throws TaskException {
        appUpdateManager.downloadUpdate();
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[] { EventType.INVALID };
    }

    @Override
    public int getInitialDelay() {
        // Same as the interval
        return getInterval();
    }

    @Override
    public int getInterval() {
        return 0;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
