/*
 * Records a NOTIFICATION_DISMISSED waypoint with a fixed message when the dismissal action
 * arrives. Unlike the click mapper, it needs no injected services and reads nothing from the
 * intent, so it has no constructor of its own.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.Intent;

import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.Waypoint;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.WaypointType;

/**
 * This class handles the actions of the cookie touch point notification.
 */
public class NotificationDismissedMapper implements IMapper {
    private static final String LOG_TAG = NotificationDismissedMapper.class.getName();

    @Override
    public boolean handleIntent(final Intent intent, final WaypointManager wayPointMgr) {
        // Any other action returns false, so the manager keeps offering the intent to later
        // mappers in its list.
        if (intent.getAction().equals(getIntent())) {
            String msg = "Cookie touch point notification deleted.";

            // Log dismissal as waypoint.
            Waypoint wp = new Waypoint(WaypointType.NOTIFICATION_DISMISSED, msg);
            wayPointMgr.add(wp);

            // The debug line logs the action string, not the waypoint message.
            LeoLog.d(LOG_TAG, String.format("Logged waypoint %s", getIntent()));

            return true;
        } else {
            // Not handled
            return false;
        }
    }

    @Override
    public String getIntent() {
        // The manager registers its broadcast receiver for this action when it starts.
        return "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_DISMISSED";
    }

}
