/*
 * Central tracking service that forwards each ITrackingService, IDebugService and kill-switch call
 * to whichever BaseState object is current. It starts from Stopped and swaps states through
 * setState, which also broadcasts the new state locally. Calls that touch the state are
 * synchronized on this object, and a background HandlerThread queue and a main-thread handler are
 * handed out for other code to post work to. A local receiver reacts to pause-stop and
 * pause-extend actions when audio tracking is user-enabled, restarting the audio SDK after a pause
 * ends. Static helpers look for manufacturer-specific autostart and background-service settings
 * pages, cache the answer per process, and can open the page through an am start shell command.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvinex.mwsdk.MWSdkInterface;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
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
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.BaseState;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Stopped;
import com.soltenix.mobilemonitor.tracking.vpn.VpnManager;
import com.soltenix.mobilemonitor.ui.LaunchFixPreferences;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackingManager implements ITrackingService, IDebugService, KillSwitchManager.IKillSwitchListener {
    private static final String LOG_TAG = TrackingManager.class.getCanonicalName();

    private Context mContext;
    /**
     * Handler on the background "Tracking Service Queue" thread created in the constructor; handed
     * out by getQueue.
     */
    private final Handler mHandler;
    private final Handler mMainHandler;
    private final LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Current state object. Every forwarding method reads it under this object's lock, and only
     * setState replaces it, so it is never null after construction.
     */
    private BaseState mBaseState;
    private final DaggerManager mDaggerManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * Launch-fix preferences holding the settings-page flags, counts and notification switches
     * used by the problem-check methods.
     */
    private LaunchFixPreferences mPrefs;
    
    /**
     * Reassigned on each broadcast to the "mediaStatePrefs" file; it is unrelated to the
     * LaunchFixPreferences constructor parameter of the same name.
     */
    private SharedPreferences prefs;

    /**
     * Tri-state values for the two static problem caches below; UNKNOWN means no check has run yet
     * in this process.
     */
    public static final int ISDEVICEWITHPROBLEM_NO = 0;
    public static final int ISDEVICEWITHPROBLEM_YES = 1;
    public static final int ISDEVICEWITHPROBLEM_UNKNOWN = -1;

    /**
     * Registered in the constructor for the two pause actions only. Its synchronized modifier
     * locks the receiver, not the manager; the manager's own lock is taken inside
     * stopPauseTracking and extendPauseTracking.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        synchronized public void onReceive(final Context context, Intent intent) {

            prefs = context.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
            boolean audioUserEnabled = prefs.getBoolean("AudioTrackingUserEnabled", false);

            // With AudioTrackingUserEnabled missing or false, both actions are ignored, so neither
            // a pause stop nor an extend reaches the state object through this receiver.
            if(audioUserEnabled) {
                final String action = intent.getAction();
                // The filters registered in the constructor deliver only these two actions, so
                // exactly one branch runs.
                if (action.equals(PauseModeManager.ACTION_PAUSE_STOP_PAUSE_TRACKING)) {
                    stopPauseTracking();
                    LeoLog.d(LOG_TAG, "PAUSE: onReceive, got ACTION_PAUSE_STOP_PAUSE_TRACKING, removing Pause prefs, state = " + mBaseState.getState());
                    // Each key is cleared in its own editor, and apply returns at once and writes
                    // to disk asynchronously, so the three removals are not committed together.
                    prefs.edit().remove("cd_end").apply();
                    prefs.edit().remove("digital paused").apply();
                    prefs.edit().remove("LAST_PAUSE_TICK").apply();
                    // Audio restarts only if audio was configured and the household tags string
                    // contains either tag as a substring; with no tags stored, the default empty
                    // string matches neither.
                    if(prefs.getBoolean("audioConfigured", false)) {
                        if(prefs.getString("household_tags_shared_prefs", "").contains("audio_tracking_enabled") || prefs.getString("household_tags_shared_prefs", "").contains("audio_tracking_only")) {
                            MWSdkInterface.setDeviceType(20);
                            MWSdkInterface.startMWSdkServices();
                            // The enabled broadcast goes out after the SDK services start and
                            // before fingerprinting begins.
                            Intent audioEnabledIntent = new Intent(ACTION_AUDIO_TRACKER_ENABLED);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(audioEnabledIntent);
                            LeoLog.d("BATTERY_2IN1", "Sending Broadcast to GacelaService from TrackingManager");
                            MWSdkInterface.startFingerPrinting();
                        }
                    }
                } else if(action.equals(PauseModeManager.ACTION_PAUSE_EXTEND_TRACKING)) {
                    extendPauseTracking();
                }
            }
        }
    };

    /**
     * Builds the worker thread and both handlers, sets the initial Stopped state, then registers
     * the pause receiver. The state is set before registration so a broadcast never finds
     * mBaseState null.
     */
    @Inject
    public TrackingManager(Context context, LocalBroadcastManager localBroadcastManager, ConnectivityManager cm, DaggerManager daggerManager, LaunchFixPreferences prefs) {
        mContext = context;
        mConnectivityManager = cm;

        HandlerThread handlerThread = new HandlerThread("Tracking Service Queue");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
        mLocalBroadcastManager = localBroadcastManager;
        mDaggerManager = daggerManager;

        mBaseState = new Stopped(this);
        // The same receiver is registered once per action, each time with its own one-action
        // filter.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(PauseModeManager.ACTION_PAUSE_STOP_PAUSE_TRACKING));
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(PauseModeManager.ACTION_PAUSE_EXTEND_TRACKING));
        this.mPrefs = prefs;
    }

    /**
     * Each public call below logs the current state and forwards to it. setState uses the same
     * monitor, so a forwarding call and a state swap never interleave. Java monitors are
     * reentrant, so a state may call setState from inside a forwarded call without blocking.
     */
    @Override
    synchronized public void start() {
        LeoLog.i(LOG_TAG, "start - current state is " + mBaseState.getState());
        mBaseState.start();
    }

    @Override
    synchronized public void onKillSignalReceived() {
        LeoLog.i(LOG_TAG, "onKillSignalReceived - current state is " + mBaseState.getState());
        mBaseState.onKillSignalReceived();
    }

    @Override
    synchronized public void activateDevice(final String pin,
                                            final PrivacyPolicyApprovalState state,
                                            final DeviceType deviceType,
                                            final IActivateDeviceCallback callback) {
        LeoLog.i(LOG_TAG, "activateDevice - current state is " + mBaseState.getState());
        // pin, callback and deviceType are checked before forwarding; the privacy-policy state is
        // passed on unchecked and may be null.
        CommonUtils.assertNotNull(pin, "Parameter 'pin' must not be null");
        CommonUtils.assertNotNull(callback, "Parameter 'callback' must not be null");
        CommonUtils.assertNotNull(deviceType, "Parameter 'deviceType' must not be null");

        mBaseState.activateDevice(pin, state, deviceType, callback);
    }

    @Override
    public synchronized void startPauseTracking(final String activityName, final int intentFlags) {
        LeoLog.i(LOG_TAG, "startPauseTracking - current state is " + mBaseState.getState());
        CommonUtils.assertNotNull(activityName, "Parameter 'activityName' must not be null");

        mBaseState.startPauseTracking(activityName, intentFlags);
    }

    @Override
    public synchronized void stopPauseTracking() {
        LeoLog.i(LOG_TAG, "stopPauseTracking - current state is " + mBaseState.getState());

        mBaseState.stopPauseTracking();
    }

    @Override
    public synchronized void extendPauseTracking() {
        LeoLog.i(LOG_TAG, "extendPauseTracking - current state is " + mBaseState.getState());

        mBaseState.extendPauseTracking();
    }

    @Override
    public synchronized void updateConfiguration(final ICallback response) {
        LeoLog.i(LOG_TAG, "updateConfiguration - current state is " + mBaseState.getState());
        CommonUtils.assertNotNull(response, "Parameter 'callback' must not be null");

        mBaseState.updateConfiguration(response);
    }

    @Override
    public synchronized void downloadNewApplication() {
        LeoLog.i(LOG_TAG, "downloadNewApplication - current state is " + mBaseState.getState());
        mBaseState.downloadNewApplication();
    }

    @Override
    public synchronized void uploadLogfiles(final ICallback response) {
        LeoLog.i(LOG_TAG, "uploadLogfiles - current state is " + mBaseState.getState());
        CommonUtils.assertNotNull(response, "Parameter 'callback' must not be null");

        mBaseState.uploadLogfiles(response);
    }

    @Override
    public synchronized void forceApplicationCrash() {
        LeoLog.i(LOG_TAG, "forceApplicationCrash - current state is " + mBaseState.getState());
        mBaseState.forceApplicationCrash();
    }

    @Override
    public synchronized List<PauseTimestamp> getPauseTimestamps() {
        LeoLog.i(LOG_TAG, "getPauseTimestamp - current state is " + mBaseState.getState());
        return mBaseState.getPauseTimestamps();
    }

    @Override
    public synchronized void deleteTimestampCache() {
        LeoLog.i(LOG_TAG, "deleteTimestampCache - current state is " + mBaseState.getState());
        mBaseState.deleteTimestampCache();
    }

    @Override
    public synchronized Signature getSignature() {
        LeoLog.i(LOG_TAG, "getSignature - current state is " + mBaseState.getState());
        return mBaseState.getSignature();
    }

    @Override
    public synchronized Status getStatus() {
        LeoLog.i(LOG_TAG, "startStatus - current state is " + mBaseState.getState());
        return mBaseState.getStatus();
    }

    @Override
    public synchronized Configuration getConfig() {
        LeoLog.i(LOG_TAG, "getConfig - current state is " + mBaseState.getState());
        return mBaseState.getConfig();
    }

    @Override
    public synchronized List<Log> getLog() {
        LeoLog.i(LOG_TAG, "getLog - current state is " + mBaseState.getState());
        return mBaseState.getLog();
    }

    @Override
    public synchronized void requestDeviceAttestation() {
        LeoLog.i(LOG_TAG, "requestDeviceAttestation - current state is " + mBaseState.getState());

        mBaseState.requestDeviceAttestation();
    }

    @Override
    synchronized public State getState() {
        return mBaseState.getState();
    }

    /**
     * Swaps in newState only when its State differs from the current one under the != comparison.
     * A new object carrying the same State is dropped and the old object is kept, with no
     * broadcast; for example, if the current state is Stopped and newState is another Stopped
     * instance, nothing changes. On a real change the state is sent as EXTRA_TRACKING_STATE.
     * LocalBroadcastManager.sendBroadcast queues delivery to the main thread, so receivers do not
     * run inside this call.
     */
    synchronized public void setState(final BaseState newState) {
        LeoLog.i(LOG_TAG, String.format("setState from %s to %s", mBaseState.getState(), newState.getState()));

        if (newState.getState() != mBaseState.getState()) {
            mBaseState = newState;

            Intent intent = new Intent(ACTION_TRACKING_STATE_CHANGED);
            intent.putExtra(EXTRA_TRACKING_STATE, newState.getState());
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    public DaggerManager getDaggerManager() {
        return mDaggerManager;
    }

    /**
     * Work posted here runs on the background tracking thread, one task at a time in post order.
     */
    public Handler getQueue() {
        return mHandler;
    }

    public Handler getMainQueue() {
        return mMainHandler;
    }

    @Override
    synchronized public TrackingInfo getTrackingInfo() {
        return mBaseState.getTrackingInfo();
    }

    @Override
    synchronized public List<RequiredAction> getPendingAction() {
        return mBaseState.getPendingAction();
    }

    @Override
    synchronized public void executedAction(final List<RequiredActionType> executedActions) {
        mBaseState.executedAction(executedActions);
    }

    @Override
    synchronized public void logWaypoint(final ServiceWaypointType type) {
        mBaseState.logWaypoint(type);
    }

    @Override
    synchronized public boolean isVpnActive() {
        return VpnManager.isVpnActive(mConnectivityManager);
    }

    /**
     * Passes openSettingsPage false, so after the first check in the process it returns the cached
     * startup answer without touching PackageManager.
     */
    @Override
    public boolean isDeviceWithStartupProblem() {
        return isDeviceWithStartupProblem(false);
    }

    /**
     * fromOverlay becomes the openSettingsPage argument; true forces a fresh check and opens the
     * page if one is found.
     */
    private boolean isDeviceWithStartupProblem(boolean fromOverlay) {
        return isDeviceWithProblem(fromOverlay, true, mContext, mPrefs);
    }

    public boolean isShowStartupProblemNotificationIfNotEnteredOnce() {
        return mPrefs.isShowStartupProblemNotificationIfNotEnteredOnce();
    }

    @Override
    public void setShowStartupProblemNotificationIfNotEnteredOnce(boolean onOff) {
        mPrefs.setShowStartupProblemNotificationIfNotEnteredOnce(onOff);
    }

    /**
     * Forces a fresh startup check that also opens the found page. The refresh-notification flag
     * is set only when a page was found, whether or not the launch itself succeeded.
     */
    @Override
    public boolean openSettingsPageAtStartupProblem() {
        boolean result = isDeviceWithStartupProblem(true);
        if (result) {
            mPrefs.setRefreshNotification(true);
        }
        return result;
    }

    /**
     * Puts the hostname on the clipboard first so the user can paste it, then opens a
     * manufacturer-dependent screen: general settings on Huawei, the private DNS activity via am
     * start on Xiaomi, and wireless settings elsewhere. FLAG_ACTIVITY_NEW_TASK lets the start work
     * when mContext is not an Activity. The Xiaomi launch result is not checked, so a failed
     * launch shows nothing.
     */
    @Override
    public void openSettingsPageAtPrivateDNS() {
        String dns = "dns.google";
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("privateDNS", dns);
        clipboard.setPrimaryClip(clip);

        String manufacturer = android.os.Build.MANUFACTURER;

        if ("huawei".equalsIgnoreCase(manufacturer)) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            String packageName = "com.android.settings";
            String className = "com.android.settings.network.PrivateDnsSettingsActivity";

            openActivity(packageName, className, mContext);
        } else {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public boolean hasOpenedSettingsPageAtStartupProblem() {
        return mPrefs.hasOpenedSettingsPageAtStartupProblem();
    }

    public boolean isChangeHasOpenedSettingsPageAtStartupProblemAutomatically() {
        return mPrefs.isChangeHasOpenedSettingsPageAtStartupProblemAutomatically();
    }

    @Override
    public void setChangeHasOpenedSettingsPageAtStartupProblemAutomatically(boolean autoChange) {
        mPrefs.setChangeHasOpenedSettingsPageAtStartupProblemAutomatically(autoChange);
    }

    /**
     * Service-problem counterpart of isDeviceWithStartupProblem, reading the separate service
     * cache.
     */
    @Override
    public boolean isDeviceWithServiceProblem() {
        return isDeviceWithServiceProblem(false);
    }

    private boolean isDeviceWithServiceProblem(boolean fromOverlay) {
        return isDeviceWithProblem(fromOverlay, false, mContext, mPrefs);
    }

    public boolean isShowServiceProblemNotificationIfNotEnteredOnce() {
        return mPrefs.isShowServiceProblemNotificationIfNotEnteredOnce();
    }

    @Override
    public void setShowServiceProblemNotificationIfNotEnteredOnce(boolean onOff) {
        mPrefs.setShowServiceProblemNotificationIfNotEnteredOnce(onOff);
    }

    /**
     * Same as the startup variant, except that the open path stores only the flag and count, not a
     * timestamp.
     */
    @Override
    public boolean openSettingsPageAtServiceProblem() {
        boolean result = isDeviceWithServiceProblem(true);
        if (result) {
            mPrefs.setRefreshNotification(true);
        }
        return result;
    }

    @Override
    public boolean hasOpenedSettingsPageAtServiceProblem() {
        return mPrefs.hasOpenedSettingsPageAtServiceProblem();
    }

    public boolean isChangeHasOpenedSettingsPageAtServiceProblemAutomatically() {
        return mPrefs.isChangeHasOpenedSettingsPageAtServiceProblemAutomatically();
    }

    @Override
    public void setChangeHasOpenedSettingsPageAtServiceProblemAutomatically(boolean autoChange) {
        mPrefs.setChangeHasOpenedSettingsPageAtServiceProblemAutomatically(autoChange);
    }


    /**
     * Launches the activity by running "am start -n package/class" in a separate process without
     * waiting for it. true therefore means only that the process was spawned, not that the screen
     * opened, and only an IOException from exec gives false. Example: package
     * com.android.settings, class X and user serial 0 give "am start -n com.android.settings/X
     * --user 0".
     */
    private static boolean openActivity(String packageName, String className, Context context) {
        try {
            // Non-root method
            String command = "am start -n " + packageName + "/" + className;
            // On API 17 and later the current user's serial is appended; if it can't be read, the
            // command ends in "--user " with nothing after it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                command += " --user " + getUserSerial(context);
            }
            Runtime.getRuntime().exec(command);
            return true;
        } catch (IOException e) {
            LeoLog.d(LOG_TAG, "EXCEPTION in openActivity" + e);
            return false;
        }
    }

    /**
     * Reads the calling user's serial through reflection. Process.myUserHandle is invoked as a
     * static method, so the Process.class receiver is ignored, and its runtime class is used to
     * find UserManager.getSerialNumberForUser. Returns an empty string when there is no user
     * service, when the call yields null, or when one of the caught reflection exceptions occurs.
     */
    private static String getUserSerial(Context context) {
        //noinspection ResourceType
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) return "";

        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle",
                    (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class,
                    (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
                    myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
            LeoLog.d(LOG_TAG, "EXCEPTION in getUserSerial" + e);
        }
        return "";
    }

    // Cached per process, ISDEVICEWITHPROBLEM_UNKNOWN until the first check
    private static int mIsDeviceWithServiceProblem = ISDEVICEWITHPROBLEM_UNKNOWN;
    /**
     * Startup-check cache. Like the service cache, it is static, so it is shared by every instance
     * and by direct callers of the static isDeviceWithProblem.
     */
    private static int mIsDeviceWithStartupProblem = ISDEVICEWITHPROBLEM_UNKNOWN;

    /**
     * Decides whether this device has a known manufacturer settings page for autostart (autoStart
     * true) or for background-service protection (false), caching the answer per kind. Detection
     * runs only when context and prefs are non-null and either openSettingsPage is true or that
     * kind's cache is still UNKNOWN; otherwise the cached value is returned, and UNKNOWN reads as
     * false. Example: on Xiaomi with autoStart false, the first call resolves the powerkeeper
     * activity, caches YES and returns true, and later calls return true without querying.
     */
    public static boolean isDeviceWithProblem(boolean openSettingsPage, boolean autoStart, Context context, LaunchFixPreferences prefs) {
        try {
            if (context != null && prefs != null && (openSettingsPage || (autoStart && mIsDeviceWithStartupProblem == ISDEVICEWITHPROBLEM_UNKNOWN) ||
                    (!autoStart && mIsDeviceWithServiceProblem == ISDEVICEWITHPROBLEM_UNKNOWN))) {
                // The cache is set to NO before the lookup, so a lookup that throws leaves NO
                // rather than UNKNOWN and is not retried. A forced re-check can also flip an
                // earlier YES to NO if the page no longer resolves.
                if (autoStart) {
                    mIsDeviceWithStartupProblem = ISDEVICEWITHPROBLEM_NO;
                } else {
                    mIsDeviceWithServiceProblem = ISDEVICEWITHPROBLEM_NO;
                }
                Intent intent = new Intent();
                String packageName = "";
                String className = "";
                boolean found = false;
                String manufacturer = android.os.Build.MANUFACTURER;
                LeoLog.d(LOG_TAG, "isDeviceWithProblem 2, isAutoStart = " + autoStart + ", openSettingsPage = " + openSettingsPage);

                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    if (autoStart) {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Startup Xiaomi 3");
                        packageName = "com.miui.securitycenter";
                        className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                    } else {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Xiaomi 3");
                        packageName = "com.miui.powerkeeper";
                        className = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
                    }
                } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                    if (!autoStart) {
                        // Huawei service pages depend on API level: 26-27 and 28+ each have their
                        // own activity, and below 24 an older one is used. API 24 and 25 match no
                        // branch and leave the names empty.
                        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
                            LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Huawei 4c for Android 8.x");
                            packageName = "com.huawei.systemmanager";
                            className = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
                        } else if (Build.VERSION.SDK_INT >= 28) {
                            LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Huawei 4b for Android >= 9");
                            packageName = "com.huawei.systemmanager";
                            className = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
                        } else if(Build.VERSION.SDK_INT < 24) {
                            LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Huawei 4 for Android < 7");
                            packageName = "com.huawei.systemmanager";
                            className = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                        }
                    }
                } else if ("lenovo".equalsIgnoreCase(manufacturer)) {
                    if (!autoStart) {
                        // Model names are upper-cased and matched as substrings, so any model
                        // containing one of these codes qualifies.
                        String model = Build.MODEL.toUpperCase();
                        if (model.contains("A6020") || model.contains("PB2-650Y") || model.contains("A1000") || model.contains("A369I")) {
                            LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Lenovo 5");
                            packageName = "com.lenovo.powerguard";
                            className = "com.lenovo.ui.whitelist.WhitelistAppsActivity";
                        }
                    }
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    if (autoStart) {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Startup Oppo 5");
                        packageName = "com.coloros.safecenter";
                        className = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                    }
                } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                    if (autoStart) {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Startup Vivo 5");
                        packageName = "com.vivo.permissionmanager";
                        className = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                    }
                } else if ("meizu".equalsIgnoreCase(manufacturer)) {
                    if (autoStart) {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Startup Meizu 3");
                        packageName = "com.android.settings";
                        className = "com.android.settings.applications.ManageApplications";
                    } else {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem Service Meizu 3");
                        packageName = "com.meizu.safe";
                        className = "com.meizu.safe.powerui.AppPowerManagerActivity";
                    }
                }

                // The names stay empty when no branch above matched; then found stays false and
                // the cached NO stands.
                if (packageName.length() > 0 && className.length() > 0) {
                    intent.setClassName(packageName, className);
                    // The page counts as found only if PackageManager resolves an activity for the
                    // explicit component with MATCH_DEFAULT_ONLY, so a listed page absent from the
                    // device counts as no problem.
                    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        found = true;
                    }
                }
                if (found) {
                    if (openSettingsPage) {
                        LeoLog.d(LOG_TAG, "isDeviceWithProblem OPENING SETTINGS 9");
                        // timeDiff holds the current epoch time in milliseconds, stored as the
                        // moment the startup page was opened; only the startup path stores it.
                        long timeDiff = System.currentTimeMillis();
                        if (autoStart) {
                            prefs.setHasOpenedSettingsPageAtStartupProblem(true);
                            // The count is read and written back, so each open adds one to the
                            // stored total.
                            prefs.setOpenedSettingsPageAtStartupProblemCount(prefs.getOpenedSettingsPageAtStartupProblemCount() + 1);
                            prefs.setHasOpenedSettingsPageAtStartupProblemTime(timeDiff);
                        } else {
                            prefs.setHasOpenedSettingsPageAtServiceProblem(true);
                            prefs.setOpenedSettingsPageAtServiceProblemCount(prefs.getOpenedSettingsPageAtServiceProblemCount() + 1);
                        }
                        boolean result = openActivity(packageName, className, context);
                        if (!result) {
                            LeoLog.d(LOG_TAG, "isDeviceWithProblem OPEN FAILED");
                        }
                    }

                    // YES is cached whenever the page resolves, even if openActivity reported
                    // failure, because a launch failure is only logged.
                    if (autoStart) {
                        mIsDeviceWithStartupProblem = ISDEVICEWITHPROBLEM_YES;
                    } else {
                        mIsDeviceWithServiceProblem = ISDEVICEWITHPROBLEM_YES;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends detection; the return below then reads whatever the cache holds,
            // usually the NO written before the lookup.
            LeoLog.d(LOG_TAG, "Crash in isDeviceWithProblem");
        }
        return autoStart ? (mIsDeviceWithStartupProblem == ISDEVICEWITHPROBLEM_YES) : (mIsDeviceWithServiceProblem == ISDEVICEWITHPROBLEM_YES);
    }
}
