package com.soltenix.mobilemonitor.tracking.accessibility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.IActionRequiredHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * While the app's accessibility access is off, ACCESSIBILITY_ACTIVATION_REQUIRED is pending; a
 * change of the access is logged as a waypoint and kept in the permanent setting
 * ACCESSIBILITY_ACCESS_GRANTED.
 */
@Singleton
public class AccessibilityManager implements ILifecycle, IActionRequiredHandler {

    private final Context context;
    private final IConfiguration configuration;
    private final WaypointManager waypointManager;
    private final ActionRequiredManager actionRequiredManager;
    private boolean running;

    @Inject
    public AccessibilityManager(final Context context, final IConfiguration configuration,
                                final WaypointManager waypointManager, final ActionRequiredManager actionRequiredManager) {
        this.context = context;
        this.configuration = configuration;
        this.waypointManager = waypointManager;
        this.actionRequiredManager = actionRequiredManager;
    }

    boolean isAccessibilityAccessGranted() {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        boolean granted = services != null && services.contains(context.getPackageName() + "/");
        if (granted != configuration.getBooleanSetting(CommonValues.PERMANENT_ACCESSIBILITY_ACCESS_GRANTED, false)) {
            configuration.persist(context, CommonValues.PERMANENT_ACCESSIBILITY_ACCESS_GRANTED, granted);
            waypointManager.add(new WaypointManager.Waypoint(granted
                    ? WaypointManager.WaypointType.ACCESSIBILITY_ACCESS_GRANTED
                    : WaypointManager.WaypointType.ACCESSIBILITY_ACCESS_REVOKED, null));
        }
        return granted;
    }

    @Override
    public synchronized List<RequiredAction> getPendingAction() {
        List<RequiredAction> actions = new ArrayList<>();
        if (running && !isAccessibilityAccessGranted()) {
            actions.add(new RequiredAction(RequiredActionType.ACCESSIBILITY_ACTIVATION_REQUIRED,
                    new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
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
