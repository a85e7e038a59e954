package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.Intent;

import com.soltenix.mobilemonitor.filemanager.WaypointManager;

/**
 * Interface of the message mappers.
 */
public interface IMapper {

    /**
     * Processes the intent received from the cookie touch point.
     *
     * @param intent
     *         the intent to process.
     * @param wayPointMgr
     *         the waypoint manager to log the intent to.
     *
     * @return true if the intent was handled, false otherwise
     */
    public boolean handleIntent(Intent intent, WaypointManager wayPointMgr);

    /**
     * @return Returns the intent action string to which this mapper target. The {@link CookieTouchpointEventWaypointMapperManager} registers a broadcast receiver for each provided mapper
     * to catch the data collection events.
     */
    public String getIntent();
}
