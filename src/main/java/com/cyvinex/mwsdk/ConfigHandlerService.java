/*
 * Runs as an IntentService woken by a repeating alarm broadcast. Each run re-arms the alarm; then,
 * if a network is up, it makes sure a Cognito user pool exists and requests either the current
 * user's details or a session. Success in either handler starts CognitoCleanupTask, which
 * refreshes credentials near expiry, cancels pending S3 downloads and starts the config download.
 * Static flags, shared by every instance in the process, move alarms from a one-minute phase begun
 * by startAlarmScheduling to a twelve-hour phase once a last download time is recorded.
 */
package com.cyvinex.mwsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;

import java.util.List;

import unnamed.AppHelper;
import unnamed.ConfigHandlerReceiver;
import unnamed.ConfigXmlParser;
import unnamed.IntentServiceBase;
import unnamed.MWSdkMonitor;
import unnamed.SdkUtils;

/**
 * Wrapper class to periodically download new config files
 */
public class ConfigHandlerService extends IntentServiceBase {

    /**
     * 1 * 60 * 1000 = 60,000 ms, the first-phase interval used until a config download time
     * exists.
     */
    private static long defaultIntervalMillis = 1 * 60 * 1000;
    /**
     * This becomes true when onHandleIntent switches to the twelve-hour interval, and
     * startAlarmScheduling resets it. Being static, it lasts only as long as the process.
     */
    private static boolean dailyAlarmSet = false;
    /**
     * This guards startAlarmScheduling against registering and scheduling twice.
     * cancelAlarmScheduling clears it, and the switch in onHandleIntent sets it again.
     */
    private static boolean alarmScheduled = false;
    private static ConfigHandlerReceiver receiver;
    public static String statusMessage = "";

    public static CallBackIF callback;

    //Cognito user session handler
    private AuthenticationHandler authHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession session, CognitoDevice newDevice) {
            if (SdkUtils.debugEnabled) Log.d("MWSDK::ConfigHandlerSrv", "GET SESSION SUCCESSFUL");
            // The session is stored before the task starts because CognitoCleanupTask reads
            // AppHelper state when it refreshes logins.
            AppHelper.getInstance().setUserSession(session);
            new CognitoCleanupTask().execute();
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
            if (SdkUtils.debugEnabled)
                Log.d("MWSDK::ConfigHandlerSrv", "Get Auth Details: " + userId);
            provideAuthDetails(authenticationContinuation);
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
            if (SdkUtils.debugEnabled) Log.d("MWSDK::ConfigHandlerSrv", "Get tMFA Code");
        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            if (SdkUtils.debugEnabled) Log.d("MWSDK::ConfigHandlerSrv", "Auth Challenge");
        }

        @Override
        public void onFailure(Exception e) {
            // The failure is reported only when MWSdkMonitor.callBack is set; otherwise it is only
            // logged, and only when debug logging is on.
            if (SdkUtils.debugEnabled)
                Log.d("MWSDK::ConfigHandlerSrv", "Get Auth failed: " + AppHelper.getInstance().getErrorMessage(e));
            if (MWSdkMonitor.callBack != null){
                MWSdkMonitor.callBack.onFailure(AppHelper.getInstance().getErrorMessage(e));
            }
        }
    };

    /**
     * Constructor for the service class
     */
    public ConfigHandlerService() {
        // The string names the IntentService worker thread.
        super("com.cyvinex.mediawatchapp.ConfigHandlerService");
        // With redelivery on, an intent whose onHandleIntent had not returned when the process
        // died is delivered again when the service restarts.
        this.setIntentRedelivery(true);

        if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "Constructor");
    }


    /**
     * Subscribes to set a callback for getting the progress status after service initiation
     * @param callback registers to callback function
     */
    protected synchronized static void setCallback(final CallBackIF callback) {
        ConfigHandlerService.callback = callback;
    }


    /**
     * Removes and clear the assigned callback reference
     */
    protected synchronized static void clearCallback() {
        ConfigHandlerService.callback = null;
    }


    /**
     * Called each defined time interval (minute or twelve hours)
     * Checks the network availability and initiates the download of new config files
     */
    @Override
    public void onHandleIntent(Intent intent) {

        // This fires once, on the first run after a download time is recorded while still in the
        // minute phase. The minute alarm is cancelled, which clears alarmScheduled, and a
        // twelve-hour alarm is scheduled, which sets both flags.
        if (!SdkUtils.getLastConfigDownloadDateTime().isEmpty() && !dailyAlarmSet) {
            cancelAlarmScheduling(AppContext.getContext());
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "reschedule alarm for a daily config download");
            // reschedule alarm
            final AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            final Intent alarmIntent = new Intent("com.cyvinex.mediawatchapp.ConfigHandlerService");

            // Same action, request code 0 and flags 0, so this PendingIntent matches the ones in
            // startAlarmScheduling and cancelAlarmScheduling and replaces or cancels the same
            // alarm.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            // 12 * 60 * 60 * 1000 = 43,200,000 ms, which still fits in an int.
            long twelveHoursMillis = 12 * 60 * 60 * 1000;
            SdkUtils.scheduleAlarm(pendingIntent, alarmManager, System.currentTimeMillis() + twelveHoursMillis,
                    twelveHoursMillis);
            dailyAlarmSet = true;
            alarmScheduled = true;
        }


        // On API 19 and above, every run re-arms the alarm from the current time. Because it uses
        // the same PendingIntent, it replaces the alarm set just above in the switch run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

            final Intent alarmIntent = new Intent("com.cyvinex.mediawatchapp.ConfigHandlerService");

            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            long alarmTriggerMillis;
            long alarmIntervalMillis;
            if (dailyAlarmSet) {
                // 60 * 1000 * 60 * 12 is the same 43,200,000 ms as twelveHoursMillis.
                alarmTriggerMillis = System.currentTimeMillis() + 60 * 1000 * 60 * 12; // every twelve hours
                alarmIntervalMillis = 60 * 1000 * 60 * 12;
            } else {
                alarmTriggerMillis = System.currentTimeMillis() + defaultIntervalMillis; // every minute
                alarmIntervalMillis = defaultIntervalMillis;

            }
            SdkUtils.scheduleAlarm(pendingIntent, alarmManager, alarmTriggerMillis, alarmIntervalMillis);
        }

        // Any exception from the network check or the Cognito setup is logged and swallowed, so
        // the intent still completes.
        try {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "onHandleInstance - do work here ...");
            // This is false only when there is no active network or it is neither connected nor
            // connecting.
            if (isNetworkAvailable()) {
                if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "onHandleInstance - network available. do file transfer ...");
                // create AWS Cognito user pool object
                AppHelper.getInstance().ensureUserPool(AppContext.getContext());
                // Depending on getS3Bucket, either the user details or a session is fetched.
                // Both handlers start CognitoCleanupTask on success.
                if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "onHandleInstance - COGNITO USER POOL INITIALIZED");
                // get user details or session
                if (SdkUtils.getS3Bucket().isEmpty())
                    AppHelper.getInstance().getUserPool().getCurrentUser().getDetailsInBackground(detailsHandler);
                else
                    AppHelper.getInstance().getUserPool().getCurrentUser().getSessionInBackground(authHandler);

            } else {
                if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "onHandleInstance - connection not available ...");
            }
        } catch (Exception ex) {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "onHandleIntent- exception in FileTransfer Service");
            ex.printStackTrace();
        }
    }


    /**
     * Gets or creates one common instance for the receiver object.
     * @return The current receiver object
     */
    private static synchronized ConfigHandlerReceiver getReceiver() {

        // The receiver is created lazily under the class lock, and the same instance is returned
        // on every call.
        if (receiver == null) {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "getReceiverInstance - creating receiver object ...");
            receiver = new ConfigHandlerReceiver();
        }
        return receiver;
    }


    /**
     * Starts the alarm scheduling for the defined service interval - default is every minute
     * @param context Android context
     */
    public static void startAlarmScheduling(Context context) {

        if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "startAlarmScheduling isServiceStarted=" + alarmScheduled);
        // alarm is already scheduled ...
        if (alarmScheduled) return;


        if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "startAlarmScheduling");
        IntentFilter filter = new IntentFilter("com.cyvinex.mediawatchapp.ConfigHandlerService");

        // The receiver is registered at runtime on the given context for the alarm's action, so
        // alarm broadcasts reach it only while that registration lasts.
        context.registerReceiver(getReceiver(), filter);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent("com.cyvinex.mediawatchapp.ConfigHandlerService");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // The first trigger is the current time, so the alarm fires at once and then every
        // defaultIntervalMillis.
        SdkUtils.scheduleAlarm(pendingIntent, alarmManager, System.currentTimeMillis(), defaultIntervalMillis);
        alarmScheduled = true;
        // A fresh start always returns to the one-minute phase, even if a download time is already
        // recorded; the next onHandleIntent run then switches to twelve hours.
        dailyAlarmSet = false; // start with a minutely wakeup

    }

    // Provide the user's login credentials to the classes that need them
    private void provideAuthDetails(final AuthenticationContinuation continuation) {
        // When either value is empty, the method returns without calling continueTask, so this
        // sign-in attempt does not proceed.
        if (SdkUtils.getCurrentUser().isEmpty() || SdkUtils.getPass().isEmpty()) {
            if (SdkUtils.debugEnabled) Log.e("MWSDK::ConfigHandlerSrv", "User Name or password is empty");
            return;
        }

        // getCurrentUser is passed as the user id and getPass as the password, with no
        // validation data.
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(
                SdkUtils.getCurrentUser(),
                SdkUtils.getPass(),
                null);
        // The details must be set before continueTask, which resumes authentication with them.
        continuation.setAuthenticationDetails(authenticationDetails);
        continuation.continueTask();
    }

    //Handler to retrieve user profile details
    GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(final CognitoUserDetails cognitoUserDetails) {
            if (SdkUtils.debugEnabled) Log.d("MWSDK::ConfigHandlerSrv", "SUCCESSFULLY RETRIEVED USER DETAIL");
            // The profile is saved before the task starts, which refreshes logins from AppHelper
            // state.
            AppHelper.getInstance().saveUserProfile(cognitoUserDetails);
            // prepare Amazon Token for logins handling
            new CognitoCleanupTask().execute();
        }

        @Override
        public void onFailure(final Exception exception) {
            if (SdkUtils.debugEnabled) Log.e("MWSDK::ConfigHandlerSrv", "Could not fetch user details!" + AppHelper.getInstance()
                    .getErrorMessage(exception));
            // On failure, the cached credentials provider, transfer utility and user pool are
            // dropped and the current user is signed out, so the next run starts sign-in again.
            AppHelper.getInstance().clearCredentialsProvider();
            AppHelper.getInstance().clearTransferUtility();
            AppHelper.getInstance().clearUserPool();
            AppHelper.getInstance().getUserPool().getCurrentUser().signOut();
            if (MWSdkMonitor.callBack != null)
            MWSdkMonitor.callBack.onFailure("Retrieve user details FAILED");
        }
    };

    //internal cleaning and token refresh Aysncronous task
    static class CognitoCleanupTask extends AsyncTask<Void, Void, String> {

        protected CognitoCleanupTask() {
        }

        @Override
        protected void onPreExecute() {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "doInBackground - START BACKGROUND TASK COGNITO CREDENTIAL");
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Refresh is skipped only when a transfer utility exists and sessionExpiration is
                // more than 300,000 ms away. For example, an expiry 240,000 ms ahead is not
                // greater than 300,000, so the utility is re-initialised and logins are refreshed.
                if ((AppHelper.getInstance().getTransferUtility() != null)
                        && ((AppHelper.getInstance().sessionExpiration - System.currentTimeMillis()) > (5 * 60 * 1000))) {
                    // ok, refresh not needed
                } else {
                    AppHelper.getInstance().initTransferUtility(AppContext.getContext());
                    if (SdkUtils.debugEnabled) Log.w("MWSDK::ConfigHandlerSrv", "NEGOTIATING ACCESS TOKEN ...");
                    AppHelper.getInstance().refreshLogins(AppContext.getContext());
                    if (SdkUtils.debugEnabled) Log.w("MWSDK::ConfigHandlerSrv", "NEGOTIATION DONE");
                }
            } catch (Exception ex) {
                // When the refresh fails, all AWS state is reset, the user is signed out and the
                // failure is reported; execution still continues to the download step below.
                AppHelper.getInstance().clearCredentialsProvider();
                AppHelper.getInstance().clearTransferUtility();
                AppHelper.getInstance().getUserPool().getCurrentUser().signOut();
                AppHelper.getInstance().clearUserPool();
                AppHelper.getInstance().getUserPool().getCurrentUser().signOut();
                if (MWSdkMonitor.callBack != null)
                MWSdkMonitor.callBack.onFailure("User no more valid");
                ex.printStackTrace();
            }

            // remove previous observer if exist
            try {
                // This step runs whether or not the refresh succeeded. Any exception, including
                // one from a missing transfer utility, is caught and printed, and then the
                // download is skipped.
                List<TransferObserver> observers = AppHelper.getInstance().getTransferUtility()
                        .getTransfersWithType(TransferType.DOWNLOAD);
                if (observers != null && !observers.isEmpty()) {
                    if (SdkUtils.debugEnabled) Log.w("MWSDK::ConfigHandlerSrv", "OBSERVERS NOT EMPTY " + observers.size());
                    for (TransferObserver observer : observers) {
                        // The listener is detached before cancelling, so the cancellation is not
                        // reported to listeners attached on an earlier run; the record is then
                        // deleted so the transfer is not listed again.
                        observer.cleanTransferListener();
                        int id = observer.getId();
                        AppHelper.getInstance().getTransferUtility().cancel(id);
                        boolean res = AppHelper.getInstance().getTransferUtility().deleteTransferRecord(id);
                        if (SdkUtils.debugEnabled) Log.w("MWSDK::ConfigHandlerSrv", "observer "+id+" record deleted "+res);
                    }
                    observers.clear();
                }
                // start config files download
                ConfigXmlParser.getInstance().startDownload();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String results) {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "doInBackground - END BACKGROUND TASK COGNITO CREDENTIAL");
            return;
        }
    }


    /**
     * Cancels currently running alarm if exist
     * @param context Android context
     */
    public static void cancelAlarmScheduling(Context context) {

        // This acts only if an alarm is marked as scheduled and leaves the receiver registered.
        // The PendingIntent is rebuilt to match the scheduled one so that cancel finds it.
        if (alarmScheduled) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent("com.cyvinex.mediawatchapp.ConfigHandlerService");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
            alarmManager.cancel(pendingIntent);
            alarmScheduled = false;
            if (SdkUtils.debugEnabled) Log.i("MWSDK::ConfigHandlerSrv", "CANCEL CONFIG HANDLER SERVICE");
        }
    }


    /**
     * Retrieves the device connectivity status
     * @return true if connectivity is given
     */
    protected boolean isNetworkAvailable() {

        boolean isNetworkAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = connManager.getActiveNetworkInfo();

        // Roaming, Wi-Fi and every other connected or connecting type set the flag to true; the
        // branches differ only in what they log.
        if ((localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting()))
            if (localNetworkInfo.isRoaming()) {
                isNetworkAvailable = true;
            } else {
                if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isNetworkAvailable = true;
                    if (SdkUtils.debugEnabled) Log.v("MWSDK::ConfigHandlerSrv", "Connected to WIFI");
                } else {
                    isNetworkAvailable = true;
                    if (SdkUtils.debugEnabled) Log.v("MWSDK::ConfigHandlerSrv", "Connected to MOBILE network");
                }
            }
        return isNetworkAvailable;
    }
}
