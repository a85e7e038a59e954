/*
 * Turns a configuration-error broadcast into a CONFIGURATION_FAILED waypoint that carries the
 * error text from the intent extras. The manager registers a receiver for the action from
 * getIntent and offers each intent to its mappers in list order, stopping at the first one that
 * returns true.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.Intent;

import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.Waypoint;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.WaypointType;

/**
 * This class logs configuration errors reported by the cookie touch point as waypoints.
 */
public class ConfigErrorMapper implements IMapper {
    private static final String LOG_TAG = ConfigErrorMapper.class.getName();

    @Override
    public boolean handleIntent(final Intent intent, final WaypointManager wayPointMgr) {
        // Only the config-error action is claimed; returning false lets the manager offer the
        // intent to the next mapper.
        if (intent.getAction().equals(getIntent())) {
            // A configuration error was reported.
            String msg = intent.getExtras().getString(CookieTouchpointConfigManager.EXTRA_ERROR_MESSAGE);

            // Log error as waypoint.
            Waypoint wp = new Waypoint(WaypointType.CONFIGURATION_FAILED, msg);
            wayPointMgr.add(wp);

            LeoLog.d(LOG_TAG, String.format("Logged waypoint %s", msg));

            return true;
        } else {
            // Not handled
            return false;
        }
    }

    /**
     * The manager builds this mapper's IntentFilter from the same action, so the registration and
     * the check in handleIntent always agree.
     */
    @Override
    public String getIntent() {
        return CookieTouchpointConfigManager.ACTION_CONFIG_ERROR;
    }

}
