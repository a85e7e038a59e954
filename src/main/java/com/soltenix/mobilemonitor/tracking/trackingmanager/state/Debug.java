/*
 * Adds the remote-debug operations shared by its subclasses: each override calls initialize() so
 * the injected managers are set, then delegates. Configuration, app download, log upload, forced
 * crash, signature, status, config and log go to DebugManager, with getLog served by findLog().
 * Pause timestamps and the timestamp cache go to PauseModeManager, and getTrackingInfo returns the
 * injected TrackingInfo itself. It leaves getState() abstract, and start, activation and pause
 * control keep BaseState's no-op defaults.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import com.soltenix.mobilemonitor.service.TrackingInfo;
import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;
import com.soltenix.mobilemonitor.service.debug.Signature;
import com.soltenix.mobilemonitor.service.debug.Status;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import java.util.List;

/**
 * Base state for states which expose the remote debug information and debug functions.
 */
public abstract class Debug extends BaseState {
    public Debug(TrackingManager trackingManager) {
        super(trackingManager);
    }

    @Override
    public void updateConfiguration(IDebugService.ICallback callback) {
        // Without this call, mDebugManager would still be null on the first use in a new state
        // object.
        initialize();
        mDebugManager.updateConfiguration(callback);
    }

    @Override
    public void downloadNewApplication() {
        initialize();
        mDebugManager.downloadNewApplication();
    }

    @Override
    public void uploadLogfiles(IDebugService.ICallback callback) {
        initialize();
        mDebugManager.uploadLogfiles(callback);
    }

    @Override
    public void forceApplicationCrash() {
        initialize();
        mDebugManager.forceApplicationCrash();
    }

    @Override
    public List<PauseTimestamp> getPauseTimestamps() {
        initialize();
        return mPauseModeManager.getPauseTimestamps();
    }

    @Override
    public void deleteTimestampCache() {
        initialize();
        mPauseModeManager.deleteTimestampCache();
    }

    @Override
    public Signature getSignature() {
        initialize();
        return mDebugManager.getSignature();
    }

    @Override
    public Status getStatus() {
        initialize();
        return mDebugManager.getStatus();
    }

    @Override
    public Configuration getConfig() {
        initialize();
        return mDebugManager.getConfig();
    }

    @Override
    public List<Log> getLog() {
        initialize();
        return mDebugManager.findLog();
    }

    @Override
    public TrackingInfo getTrackingInfo() {
        initialize();
        // Returns the injected instance itself, not a copy, so callers share the object the graph
        // supplied.
        return mTrackingInfo;
    }
}
