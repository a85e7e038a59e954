/*
 * A repeating scheduled task that, while any action is pending, sends a broadcast limited to this
 * app's package so the app's receiver can prompt the user. It gets the pending actions from the
 * TrackingManager, so the result depends on the tracking state at that moment. The first run comes
 * after the fixed initial delay, and later runs follow the configured interval.
 */
package com.soltenix.mobilemonitor.tracking.requiredaction;

import android.content.Context;
import android.content.Intent;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tasks.AbstractServiceTaskImpl;
import com.soltenix.mobilemonitor.tasks.TaskException;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import javax.inject.Inject;

/**
 * Every PENDING_ACTION_CHECK_INTERVAL ms: while actions are pending, the app's
 * ACTION_REQUIRED_ACTION broadcast makes the TrackingSdkReceiver show its notification.
 */
public class ActionRequiredTask extends AbstractServiceTaskImpl {

    private final TrackingManager trackingManager;

    @Inject
    public ActionRequiredTask(final Context context, final TrackingManager trackingManager) {
        super(context);
        this.trackingManager = trackingManager;
    }

    @Override
    protected void work() throws TaskException {
        if (!trackingManager.getPendingAction().isEmpty()) {
            // setPackage limits delivery to receivers inside this app's own package.
            context.sendBroadcast(new Intent(ITrackingService.ACTION_REQUIRED_ACTION).setPackage(context.getPackageName()));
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
        // Read through the static Configuration when the task is scheduled, with the 60-minute
        // default as the fallback value.
        return Configuration.getIntSetting(CommonValues.PENDING_ACTION_CHECK_INTERVAL, CommonValues.DEFAULT_INTERVAL_60_MINUTES);
    }

    @Override
    public int getInitialDelay() {
        return CommonValues.DEFAULT_INTERVAL_60000;
    }
}
