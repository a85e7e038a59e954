/*
 * Declares what clients can do with the tracking service once they have it from its binder. They
 * can read the tracking state and info, start tracking, fetch and acknowledge required actions,
 * log waypoints, and pause, extend or end tracking. They can also query device startup and service
 * problems, open the matching settings pages, and activate a device with an asynchronous callback.
 * String constants hold intent action and extra names about the tracking state, required actions
 * and the audio tracker.
 */
package com.soltenix.mobilemonitor.service.tracking;

import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.ServiceWaypointType;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.TrackingInfo;

import java.util.List;

public interface ITrackingService
{
    public static final String ACTION_TRACKING_STATE_CHANGED = "com.soltenix.mobilemonitor.app.intent.action.ACTION_TRACKING_STATE_CHANGED";
    public static final String EXTRA_TRACKING_STATE = "com.soltenix.mobilemonitor.app.intent.action.EXTRA_TRACKING_STATE";

    public static final String ACTION_REQUIRED_ACTION = "com.soltenix.mobilemonitor.app.intent.action.ACTION_REQUIRED_ACTION";
    public static final String ACTION_AUDIO_TRACKER_ENABLED = "com.soltenix.mobilemonitor.app.intent.action.ACTION_AUDIO_TRACKER_ENABLED";
    public static final String ACTION_AUDIO_TRACKER_DISABLED = "com.soltenix.mobilemonitor.app.intent.action.ACTION_AUDIO_TRACKER_DISABLED";

    /**
     * activateDevice takes this as its last argument; it has one method for success and one that
     * carries an int error code.
     */
    public interface IActivateDeviceCallback
    {
        public abstract void onSuccess();
        public abstract void onError(int errorCode);
    }

    public boolean isVpnActive();

    public TrackingInfo getTrackingInfo();

    public State getState();

    public void start();

    /**
     * Pending actions come back as full RequiredAction objects, while executedAction below takes
     * only their RequiredActionType values.
     */
    public List<RequiredAction> getPendingAction();

    public void executedAction(final List<RequiredActionType> requiredActionTypeList);

    public void logWaypoint(ServiceWaypointType serviceWaypointType);

    /**
     * Extends the current tracking pause.
     */
    public void extendPauseTracking();

    /**
     * Pauses tracking.
     * @param activityName Activity that a click on the pause notification opens
     * @param intentFlags Flags of the intent that starts it
     */
    public void startPauseTracking(final String activityName, final int intentFlags);

    /**
     * Ends the tracking pause.
     */
    public void stopPauseTracking();

    public boolean isDeviceWithStartupProblem();

    public boolean isDeviceWithServiceProblem();

    public boolean openSettingsPageAtStartupProblem();

    public boolean openSettingsPageAtServiceProblem();

    public boolean hasOpenedSettingsPageAtStartupProblem();

    public boolean hasOpenedSettingsPageAtServiceProblem();

    /**
     * Each of these setters has a matching open and hasOpened query above, one pair for startup
     * problems and one for service problems.
     */
    public void setChangeHasOpenedSettingsPageAtStartupProblemAutomatically(final boolean changeAutomatically);

    public void setChangeHasOpenedSettingsPageAtServiceProblemAutomatically(final boolean changeAutomatically);

    public void openSettingsPageAtPrivateDNS();

    public void setShowStartupProblemNotificationIfNotEnteredOnce(final boolean showStartupProblemNotificationIfNotEnteredOnce);

    public void setShowServiceProblemNotificationIfNotEnteredOnce(final boolean showServiceProblemNotificationIfNotEnteredOnce);

    public void activateDevice(String panelistId, PrivacyPolicyApprovalState privacyPolicyApprovalState, DeviceType deviceType, IActivateDeviceCallback activateDeviceCallback);
}
