/*
 * Defines the common base of the tracking states. Every operation a state may receive has a
 * default here that does nothing or returns false, null or a new empty list, and each subclass
 * overrides only what it supports and names its State through getState(). The managers the
 * overrides need are not passed in; they are injected as fields through the TrackingManager's
 * Dagger manager, and only when initialize() is first called. Any override that touches an
 * injected field must therefore call initialize() before using it.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import android.content.Context;

import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.ServiceWaypointType;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.TrackingInfo;
import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;
import com.soltenix.mobilemonitor.service.debug.Signature;
import com.soltenix.mobilemonitor.service.debug.Status;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tracking.debug.DebugManager;
import com.soltenix.mobilemonitor.tracking.init.StartStopManager;
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.registration.RegistrationManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * <p/>
 * State design pattern. Base class for different states, which contain all supported functions as well as being injected by Dagger
 * through the current TrackingManager-Object, so we can use the managers.
 */
public abstract class BaseState {
    // used to reach the Dagger object graph for injecting the managers below
    protected TrackingManager mTrackingManager;

    // injected lazily by Dagger on initialize()
    @Inject
    protected WaypointManager mWaypointManager;
    @Inject
    protected RegistrationManager mRegistrationManager;
    @Inject
    protected Context mContext;
    @Inject
    protected TaskScheduler mTaskScheduler;
    @Inject
    protected EventManager mEventManager;
    @Inject
    protected IConfiguration mConfiguration;
    @Inject
    protected StartStopManager mStartStopManager;
    @Inject
    protected PauseModeManager mPauseModeManager;
    @Inject
    protected DebugManager mDebugManager;
    @Inject
    protected TrackingInfo mTrackingInfo;
    @Inject
    protected KillSwitchManager mKillSwitchManager;
    @Inject
    protected ActionRequiredManager mActionRequiredManager;
    @Inject
    protected SafetyNetManager mSafetyNetManager;

    /**
     * Guards initialize() so injection happens at most once per state object; each new state
     * instance starts uninjected.
     */
    private boolean isInitialized;

    /**
     * Only stores the manager and clears the flag; injection is deferred to initialize().
     */
    public BaseState(TrackingManager trackingManager) {
        mTrackingManager = trackingManager;
        isInitialized = false;
    }

    protected void initialize() {
        if (!isInitialized) {
            // The flag is set only after inject returns, so if injection throws, the flag stays
            // false and a later call tries again.
            mTrackingManager.getDaggerManager().inject(this);
            isInitialized = true;
        }
    }

    /**
     * The only abstract member: each concrete state must report which State it represents.
     */
    public abstract State getState();

    public void start() {
    }

    public void updateConfiguration(IDebugService.ICallback callback) {
    }

    public void downloadNewApplication() {
    }

    public void uploadLogfiles(IDebugService.ICallback callback) {
    }

    public void forceApplicationCrash() {
    }

    public void onKillSignalReceived() {
    }

    public void activateDevice(String pinCode, PrivacyPolicyApprovalState approvalStatus, DeviceType deviceType, ITrackingService.IActivateDeviceCallback callback) {
    }

    /**
     * Default for states that do not handle pause mode: reports not paused.
     */
    public boolean isPauseTracking() {
        return false;
    }

    public void startPauseTracking(String activityName, int intentFlags) {
    }

    public void stopPauseTracking() {
    }

    public void extendPauseTracking() {
    }

    public List<PauseTimestamp> getPauseTimestamps() {
        // Returns a new empty list on each call rather than null, so callers can iterate without a
        // check; getLog() and getPendingAction() behave the same way.
        return new ArrayList<>();
    }

    /**
     * @param clientExecutedAction - a list of actions executed
     */
    public void executedAction(List<RequiredActionType> clientExecutedAction) {
    }

    public void deleteTimestampCache() {
    }

    public Signature getSignature() {
        // Unlike the list getters, getSignature, getStatus, getConfig and getTrackingInfo return
        // null by default, so callers must handle null for states that do not override them.
        return null;
    }

    public Status getStatus() {
        return null;
    }

    public Configuration getConfig() {
        return null;
    }

    public List<Log> getLog() {
        return new ArrayList<>();
    }

    public TrackingInfo getTrackingInfo() {
        return null;
    }

    /**
     * Retrieves all pending actions which have been received from remote and not yet been executed.
     */
    public List<RequiredAction> getPendingAction() {
        // By default, we can just return an empty list, since we do not have any pending actions
        return new ArrayList<>();
    }

    public void logWaypoint(ServiceWaypointType type) {
        // The only default here that uses an injected field, which is why it calls initialize()
        // first; any state that does not override this records waypoints.
        initialize();
        mWaypointManager.add(type);
    }

    public void requestDeviceAttestation() {
    }
}
