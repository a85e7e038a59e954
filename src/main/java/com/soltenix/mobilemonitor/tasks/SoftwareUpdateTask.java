package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.download.AppUpdateManager;
import com.soltenix.mobilemonitor.events.EventType;

/**
 * Checks every SOFTWAREUPDATEINTERVAL ms whether a newer app version is available and announces it
 * with the local APP_UPDATE_AVAILABLE broadcast (the update notification).
 */
public class SoftwareUpdateTask extends AbstractServiceTaskImpl {

    protected SoftwareUpdateTask(final Context context) {
        super(context);
    }

    @Override
    protected void work() throws TaskException {
        if (Configuration.isMarketRelease() || !CommonUtils.isNetworkingAvailable(context)) {
            return;
        }
        if (AppUpdateManager.getInstance(context).checkForUpdate() != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CommonValues.APP_UPDATE_AVAILABLE));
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
        return Configuration.getIntSetting(CommonValues.SOFTWARE_UPDATE_INTERVAL, 86400000);
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }
}
