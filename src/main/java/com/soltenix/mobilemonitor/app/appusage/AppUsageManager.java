package com.soltenix.mobilemonitor.app.appusage;

import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.IPermissionUtils;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEventImpl;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App starts come from the usage statistics, which need the user's usage access. While it is
 * missing, APP_USAGE_ACTIVATION_REQUIRED is pending; a change of the access is logged as a
 * waypoint and kept in the permanent setting APP_USAGE_ACCESS_GRANTED.
 */
@Singleton
public class AppUsageManager implements IAppUsageManager {

    private final Context context;
    private final IUsageStatsManager usageStatsManager;
    private final IPermissionUtils permissionUtils;
    private final IConfiguration configuration;
    private final WaypointManager waypointManager;
    private final ActionRequiredManager actionRequiredManager;
    private final EventManager eventManager;
    private boolean running;
    private long lastQueryTime = System.currentTimeMillis();
    private String lastForegroundPackage;

    @Inject
    public AppUsageManager(Context context, IUsageStatsManager usageStatsManager, IPermissionUtils permissionUtils,
                           IConfiguration configuration, WaypointManager waypointManager,
                           ActionRequiredManager actionRequiredManager, EventManager eventManager) {
        this.context = context;
        this.usageStatsManager = usageStatsManager;
        this.permissionUtils = permissionUtils;
        this.configuration = configuration;
        this.waypointManager = waypointManager;
        this.actionRequiredManager = actionRequiredManager;
        this.eventManager = eventManager;
    }

    /**
     * @return the version code of the installed package, or -1 if it is not installed
     */
    public static long getPackageVersion(final Context context, final String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    boolean isUsageAccessGranted() {
        boolean granted = permissionUtils.checkOp(context.getPackageName());
        if (granted != configuration.getBooleanSetting(CommonValues.PERMANENT_APP_USAGE_ACCESS_GRANTED, false)) {
            configuration.persist(context, CommonValues.PERMANENT_APP_USAGE_ACCESS_GRANTED, granted);
            waypointManager.add(new WaypointManager.Waypoint(granted
                    ? WaypointManager.WaypointType.APP_USAGE_ACCESS_GRANTED
                    : WaypointManager.WaypointType.APP_USAGE_ACCESS_REVOKED, null));
        }
        return granted;
    }

    @Override
    public synchronized void logAppStarts() {
        if (!isUsageAccessGranted()) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        if (events == null) {
            return;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !event.getPackageName().equals(lastForegroundPackage)) {
                lastForegroundPackage = event.getPackageName();
                TraceEventImpl appStart = new TraceEventImpl(EventType.APP_START, new String[]{
                        CommonUtils.convertPackageNameToLogFormat(context, event.getPackageName()),
                        String.valueOf(event.getTimeStamp())}, CommonUtils.getCurrentUser().getId());
                appStart.setTimestamp(event.getTimeStamp());
                eventManager.add(appStart);
            }
        }
    }

    @Override
    public synchronized List<RequiredAction> getPendingAction() {
        List<RequiredAction> actions = new ArrayList<>();
        if (running && !isUsageAccessGranted()) {
            actions.add(new RequiredAction(RequiredActionType.APP_USAGE_ACTIVATION_REQUIRED,
                    new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }
        return actions;
    }

    @Override
    public void executedAction(final List<RequiredActionType> actions) {
        // the access is checked again the next time the actions are gathered
    }

    @Override
    public synchronized void start() {
        if (!running) {
            running = true;
            actionRequiredManager.register(this);
        }
    }

    @Override
    public synchronized void stop() {
        if (running) {
            running = false;
            actionRequiredManager.unregister(this);
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }
}
