/*
 * Keeps everything from Running and changes only the pause calls. Pausing again does nothing;
 * resuming stops pause mode, clears the stored pause data and returns to Running; extending only
 * records a PRIVATE_MODE_EXTENDED waypoint.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import android.content.Context;

import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

/**
 * The user paused the tracking. Required actions, attestation and the kill signal work as while
 * running.
 */
public class Paused extends Running {

    public Paused(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public State getState() {
        return State.PAUSED;
    }

    @Override
    public boolean isPauseTracking() {
        return true;
    }

    @Override
    public void startPauseTracking(String activityName, int intentFlags) {
        // already paused
    }

    @Override
    public void stopPauseTracking() {
        initialize();
        mPauseModeManager.stopPauseTracking();
        // Removing cd_end is what disarms the timed end that Running scheduled, because that
        // Runnable stops the pause only while cd_end still holds the value it read.
        mContext.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).edit()
                .remove("cd_end").remove("digital paused").apply();
        // A new Running state is set, so a later pause goes through Running.startPauseTracking
        // again and schedules its own timed end.
        mTrackingManager.setState(new Running(mTrackingManager));
    }

    @Override
    public void extendPauseTracking() {
        initialize();
        mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_MODE_EXTENDED, null));
    }
}
