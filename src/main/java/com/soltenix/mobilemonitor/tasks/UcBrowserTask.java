package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;

import javax.inject.Inject;

/**
 * Reports once a day whether the UC Browser is installed, and which version.
 */
public class UcBrowserTask extends AbstractServiceTaskImpl {

    static final String[] UC_BROWSER_PACKAGES = {"com.UCMobile.intl", "com.uc.browser.en"};
    private final EventManager eventManager;

    @Inject
    public UcBrowserTask(final Context context, final EventManager eventManager) {
        super(context);
        this.eventManager = eventManager;
    }

    @Override
    protected void work() throws TaskException {
        for (String packageName : UC_BROWSER_PACKAGES) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO,
                        "UC Browser installed: " + packageName + " " + info.versionName,
                        CommonUtils.getCurrentUser().getId()));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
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
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public int getInitialDelay() {
        return 0;
    }
}
