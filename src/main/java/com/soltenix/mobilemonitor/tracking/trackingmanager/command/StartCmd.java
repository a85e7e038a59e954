/*
 * Brings tracking up and chooses the resulting state. If the kill switch is already set, it goes
 * straight to Killed without starting anything. Otherwise it asks StartStopManager to start, and
 * its callback picks Stopped on error, or on success NotRegistered, Paused or Running from the
 * registration and pause flags. Unlike the kill and registration commands it holds no latch, so
 * run() returns without waiting for the start callback.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.command;

import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.tracking.init.StartStopManager;
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killed;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.NotRegistered;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Paused;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Running;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Stopped;

public class StartCmd implements Runnable {
    private static final String LOG_TAG = StartCmd.class.getName();
    private TrackingManager mTrackingManager;
    private StartStopManager mStartStopManager;
    private IConfiguration mConfiguration;
    private PauseModeManager mPauseModeManager;
    private KillSwitchManager mKillSwitchManager;

    public StartCmd(TrackingManager tracking,
                    StartStopManager startStop,
                    IConfiguration config,
                    PauseModeManager pauseManager,
                    KillSwitchManager killSwitchManager) {
        mTrackingManager = tracking;
        mStartStopManager = startStop;
        mConfiguration = config;
        mPauseModeManager = pauseManager;
        mKillSwitchManager = killSwitchManager;
    }

    @Override
    public void run() {
        // Checked before start is requested, so this command never starts a tracker whose kill
        // switch is set.
        if (mKillSwitchManager.isKilled()) {
            mTrackingManager.setState(new Killed(mTrackingManager));
        } else {
            mStartStopManager.start(new StartStopManager.IStartCallback() {
                @Override
                public void onError() {
                    mTrackingManager.setState(new Stopped(mTrackingManager));
                }

                @Override
                public void onSuccess() {
                    // Registration is checked first, so an unregistered device ends in
                    // NotRegistered even when pause mode is set. Example: registered and paused
                    // gives Paused followed by stopPauseTracking; registered and not paused gives
                    // Running.
                    if (!mConfiguration.isRegistered()) {
                        mTrackingManager.setState(new NotRegistered(mTrackingManager));
                    } else if (mPauseModeManager.isPauseTracking()) {
                        mTrackingManager.setState(new Paused(mTrackingManager));

                        // since the pause-mode was set, but this would only be possible, if the tracker restarted, we need to make sure to stopPauseTracking here!
                        LeoLog.i(LOG_TAG, "PAUSE: onSuccess - Was paused on Tracker restart, so will force a Resume");
                        // Requested only after setState(Paused), so Paused is already the current
                        // state when the TrackingManager handles the resume.
                        mTrackingManager.stopPauseTracking();
                    } else {
                        mTrackingManager.setState(new Running(mTrackingManager));
                    }
                }
            });
        }
    }
}
