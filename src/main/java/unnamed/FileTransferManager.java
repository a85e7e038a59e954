package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.cyvinex.mwsdk.AppContext;
import com.cyvinex.mwsdk.CallBackIF;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton worker. Its state is static, start() runs it on one background thread,
 * and each pass waits up to waitTimeoutMs (60,000 ms) unless forceDataTransfer() releases a
 * wakeSignal permit first.
 */
public class FileTransferManager implements Runnable {

    private static final String LOGTAG = "MWSDK::FileTransfer";
    private static final FileTransferManager instance = new FileTransferManager();
    public static boolean running = false;
    private static File uploadFile; // current file being uploaded
    private static TransferListener transferListener;
    private static String storagePath;
    private static List<TransferObserver> pendingObservers; //list of pending upload observers
    private static String lastNetworkMessage = "";
    private static CallBackIF callback = null;
    static boolean transferRequested = false; // Indicates that a transfer has ben requested
    private static boolean forceTransfer = false; //force tranfer attempt
    private static long lastFailureTime = 0; // time of the first transfer failure since the last reset
    private static long retryIntervalMs = 60 * 1000 * 60; //one hour after failure
    private static boolean forceDataTransfer = false; //true to reinitialize the Cognito user before the next transfer attempt
    private static Semaphore wakeSignal;
    private static int waitTimeoutMs = 60 * 1000;
    Thread workerThread;
    private boolean transferInProgress = false;

    /**
     * Callbacks for getSessionInBackground. onSuccess stores the session and starts the token and
     * upload task, and onFailure clears transferInProgress so a later pass can retry.
     */
    private AuthenticationHandler authHandler = new AuthenticationHandler() {
        /* Listener to the asynchronous getSession (User session) callback */

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "Auth Challenge");
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "Get Auth Details: " + username);
            supplyAuthenticationDetails(authenticationContinuation);
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {

            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "Get tMFA Code");
        }

        @Override
        public void onFailure(Exception exp) {
            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "Get Auth failed: " + AppHelper.getInstance().getErrorMessage(exp));
            setTransferInProgress(false); //Reset the transfer so that it is re-attempted later
            if (callback != null)
                callback.onFailure(AppHelper.getInstance().getErrorMessage(exp));
        }

        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {

            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "GET SESSION SUCCESSFUL");
            // user session is returned

            AppHelper.getInstance().setUserSession(cognitoUserSession);

            // this task is started to materialized AWS Cognito authentication and negotiate token to
            // upload the data
            new TokenUploadTask().execute();
        }
    };

    private FileTransferManager() {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "Constructor");
        // Static initializers run in textual order, and instance is built before the fields below
        // it. wakeSignal has no initializer of its own, so this assignment is the one that stays.
        wakeSignal = new Semaphore(0);
    }

    public static FileTransferManager getInstance() {
        return instance;
    }

    /**
     * The current user and the password go in as the credentials. continueTask is called only
     * when both are set; otherwise this only logs.
     */
    private void supplyAuthenticationDetails(AuthenticationContinuation authenticationContinuation) {

        if (!SdkUtils.getCurrentUser().isEmpty() && !SdkUtils.getPass().isEmpty()) {
            AuthenticationDetails authenticationDetails = new AuthenticationDetails(SdkUtils.getCurrentUser(), SdkUtils.getPass(), null);

            authenticationContinuation.setAuthenticationDetails(authenticationDetails);
            authenticationContinuation.continueTask();
        } else if (SdkUtils.debugEnabled)
            Log.e(LOGTAG, "User Name or password is empty");
    }

    public static synchronized void setCallback(CallBackIF callbackIF) {
        callback = callbackIF;
    }

    /**
     * Returns true for Wi-Fi only when UseWiFi is set. A mobile network passes only under
     * the conditions below, and any other network type returns false.
     */
    private boolean checkNetworkAvailable(boolean bNoTransferDurationExpired, boolean forceTransfer) {
        boolean anyConnect = true;
        ConnectivityManager connMgr = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        anyConnect = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (anyConnect) {
            // WiFi Network
            if (SdkUtils.isUseWiFi() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // Status is posted only when the message changes, so polling every minute does not
                // repeat the same event.
                if (!lastNetworkMessage.equals("FileTransfer: WIFI network available")) {
                    lastNetworkMessage = "FileTransfer: WIFI network available";
                    postStatus(lastNetworkMessage);
                }
            }
            // GSM Network
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && ((bNoTransferDurationExpired || forceTransfer) && SdkUtils.isUseGSM() || SdkUtils.isForceTransferOverGSM())) {
                if (!lastNetworkMessage.equals("FileTransfer: GSM network is available")) {
                    lastNetworkMessage = "FileTransfer: GSM network is available";
                    postStatus(lastNetworkMessage);
                }
                boolean isRoaming = activeNetwork.isRoaming();
                // If roaming, do not use the connection unless allowed by the settings.
                if (isRoaming && !SdkUtils.isUseRoaming()) {
                    anyConnect = false;
                }
            } else {
                anyConnect = false;
            }
        }
        if (!anyConnect && !lastNetworkMessage.equals("FileTransfer: NO network connection available")) {
            lastNetworkMessage = "FileTransfer: NO network connection available";
            postStatus(lastNetworkMessage);
        }
        return anyConnect;
    }

    /**
     * Returns "" when the directory is missing or nothing matches. listFiles gives no defined
     * order, so which match comes back is not fixed.
     */
    private static String findPendingFilePath() {
        File uploadDirName = new File(storagePath);
        if (uploadDirName.exists()) {
            File[] uploadFiles = uploadDirName.listFiles();
            int size = uploadFiles.length;
            if (size > 0) {
                for (File file : uploadFiles) {
                    if (!file.isDirectory() && file.getName().contains(SdkUtils.getCurrentUser())) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return "";
    }

    private void postStatus(String msg) {
        EventWriter.getInstance().writeLogEvent(msg);
    }

    protected synchronized static void setForceTransfer(boolean value) {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "setForceTransfer: " + value);
        forceTransfer = value;
    }

    public synchronized static boolean getForceTransfer() {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "getForceTransfer: " + forceTransfer);
        return forceTransfer;
    }

    /**
     * Starts the upload and returns at once; the outcome arrives through transferListener. The
     * S3 bucket setting is the bucket, the file name the key, and the current user goes in as
     * "Panelist" metadata.
     */
    private static void beginUpload(String filePath) {
        if (SdkUtils.debugEnabled)
            Log.i(LOGTAG, "beginUpload - uploading to AWS the file: " + filePath);

        uploadFile = new File(filePath);

        ObjectMetadata metadata = new ObjectMetadata();
        Map<String, String> m = new HashMap<String, String>();
        m.put("Panelist", SdkUtils.getCurrentUser());
        metadata.setUserMetadata(m);

        // Begin upload operation.
        TransferObserver observer = AppHelper.getInstance().getTransferUtility().upload(
                SdkUtils.getS3Bucket(),
                uploadFile.getName(), // Server file name
                uploadFile,
                metadata);
        // transferListener is created at the start of run(), so uploads are meant to begin only
        // after the worker is running.
        observer.setTransferListener(transferListener);

        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "beginUpload - waiting for callback ");
    }

    /**
     * Uses the same match rule as findPendingFilePath: a plain file whose name contains the
     * current user. The two must agree, or sessions start with nothing to upload.
     */
    private boolean hasPendingFile() {
        File uploadDirName = new File(storagePath);
        if (uploadDirName.exists()) {
            File[] uploadFiles = uploadDirName.listFiles();
            int size = uploadFiles.length;
            if (size > 0) {
                for (File file : uploadFiles) {
                    if (!file.isDirectory() && file.getName().contains(SdkUtils.getCurrentUser())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static synchronized void clearCallback() {
        callback = null;
    }

    /**
     * Sets forceTransfer and wakes the worker at once. This is separate from the forceDataTransfer
     * field, which only requests a Cognito user reinitialization.
     */
    public static void forceDataTransfer() {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "Force Data Transfer!");
        setForceTransfer(true);
        wakeSignal.release();
    }

    /**
     * storagePath must be set before the thread starts, because the pending-file lookups build on
     * it.
     */
    void start() {
        storagePath = AppContext.getContext().getFilesDir().getAbsolutePath() + "/portable_u/";
        if (SdkUtils.debugEnabled)
            Log.i(LOGTAG, "storage path to use: " + storagePath);
        setTransferInProgress(false);
        new Thread(this).start();
    }

    protected void setTransferInProgress(boolean bTransferInProgress) {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "setFileTransferInProgress: " + bTransferInProgress);
        transferInProgress = bTransferInProgress;
    }

    protected boolean isTransferInProgress() {
        if (SdkUtils.debugEnabled)
            Log.d(LOGTAG, "getFileTransferInProgress: " + transferInProgress);
        return transferInProgress;
    }

    void requestTransfer() {
        transferRequested = true;
    }

    /**
     * Wakes only the workerThread.wait(5000) calls, not the semaphore waits. workerThread stays
     * null until run() has started.
     */
    public void wakeWorker() {
        synchronized (workerThread) {
            workerThread.notifyAll();
        }
    }

    @Override
    public void run() {
        boolean exceptionHappened = false;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Recorded first because every wait below synchronizes on this thread object.
        workerThread = Thread.currentThread();
        // This sets the default handler for every thread in the process, not only this one.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        FileTransferManager.running = true;
        transferRequested = false;
        transferListener = new TransferProgressListener();
        CognitoUser user = null;
        // The outer loop retries user pool setup every 5 seconds until it succeeds. The inner loop
        // then runs for the life of the thread.
        for (; ; ) { // Main loop
            try {
                // get the AWS Cognito userPool
                AppHelper.getInstance().ensureUserPool(AppContext.getContext());
                user = AppHelper.getInstance().getUserPool().getCurrentUser();
                if (SdkUtils.debugEnabled)
                    Log.i(LOGTAG, "onHandleInstance - COGNITO USER POOL INITIALIZED");
            } catch (Exception e) {
                if (SdkUtils.debugEnabled)
                    Log.e(LOGTAG, "onHandleInstance - Error - Initializing cognito user");
                e.printStackTrace();
                try {
                    synchronized (workerThread) { // Gets access to workerThread.wait
                        // Establish that retry interval
                        workerThread.wait(5000);  // try again to retrieve cognito user in 5 secs
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                continue;
            }
            for (; ; ) {
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "File Transfer thread");
                // Retries every 5 seconds until reinitialization succeeds, and no transfer is
                // attempted meanwhile.
                if (forceDataTransfer) { // reinitialize the Cognito user
                    try {
                        // get the AWS Cognito userPool
                        AppHelper.getInstance().ensureUserPool(AppContext.getContext());
                        user = AppHelper.getInstance().getUserPool().getCurrentUser();
                        forceDataTransfer = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (forceDataTransfer) {
                        try {
                            synchronized (workerThread) { // Gets access to workerThread.wait
                                // Establish that retry interval
                                workerThread.wait(5000);  // try again to retrieve cognito user in 5 secs
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        continue;
                    }
                }
                // Wait while below the battery threshold or a transfer was requested, unless the transfer is forced
                if (!getForceTransfer() && (MWSdkMonitor.isBelowBatThreshold || transferRequested)) {
                    synchronized (workerThread) { // Gets access to workerThread.wait
                        try {
                            wakeSignal.tryAcquire(waitTimeoutMs, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
                try {
                    if (SdkUtils.getLastConfigDownloadDateTime().isEmpty()) { //wait until a configuration has been downloaded
                        synchronized (workerThread) { // Gets access to workerThread.wait
                            workerThread.wait(5000);
                            continue;
                        }
                    }
                    //If exception happened, do not reattempt transfer right away - wait 5 seconds.
                    if (exceptionHappened) {
                        synchronized (workerThread) { // Gets access to workerThread.wait
                            if (callback != null)
                                callback.onFailure("TransferState: exceptionHappened");
                            /*** ?? Should this be a finished Call back as well?*/
                            workerThread.wait(5000);
                            exceptionHappened = false;
                            continue;
                        }/*workerThread*/
                    }
                    // Example: a MaxNoTransferDuration of 3 gives 3 × 3,600,000 = 10,800,000 ms, or
                    // three hours without a sync.
                    final long maxDuration = 60 * 1000 * 60 * SdkUtils.getMaxNoTransferDuration(); // MaxNoTransferDuration (hours) and maxDuration define the duration in ms for all transfer attempts

                    // Clearing the flag here lets a transfer start again even if an earlier
                    // session never reported back.
                    boolean bNoTransferDurationExpired = System.currentTimeMillis() - SdkUtils.getLastTransferMs() > maxDuration;
                    if (bNoTransferDurationExpired) {
                        if (SdkUtils.debugEnabled)
                            Log.d(LOGTAG, "Max no transfer duration expired");
                        setTransferInProgress(false);
                    }
                    /** bNoTransferDurationExpired - true if the time since the last sync is greater than maxDuration.
                     * **/
                    if (SdkUtils.isTransferOnlyWhenCharging() && (SdkUtils.isChargingOnAc() || SdkUtils.isChargingOnUsb())
                            || (!SdkUtils.isTransferOnlyWhenCharging() || getForceTransfer() || bNoTransferDurationExpired)) {

                        /**checks if the network is available, and if bNoTransferDurationExpired or forceTransfer is set and isUseGSM() is TRUE.
                         * Posts the status of network change, and returns anyConnect = true/false;**/
                        if (!checkNetworkAvailable(bNoTransferDurationExpired, getForceTransfer())) {
                            if (callback != null)
                                callback.onFailure("No connection available");
                            /*** ?? Should this be a finished Call back as well?*/
                            setForceTransfer(false);
                            transferRequested = false;
                            synchronized (workerThread) { // Gets access to workerThread.wait
                                wakeSignal.tryAcquire(waitTimeoutMs, TimeUnit.MILLISECONDS);
                            }
                            continue;
                        }
                        /**If the last failure is not 0 and older than retryIntervalMs (1 hr), the helper is reset and the Cognito user is reinitialized.***/
                        if (lastFailureTime > 0 && System.currentTimeMillis() - lastFailureTime >= (retryIntervalMs)) {
                            lastFailureTime = 0; // don't retry again until another failure
                            AppHelper.getInstance().reset();
                            forceDataTransfer = true; //reinitialize the Cognito user on the next iteration
                            try {
                                synchronized (workerThread) { // Gets access to workerThread.wait
                                    // Establish that retry interval
                                    workerThread.wait(5000);  // try again to retrieve cognito user in 5 secs
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // 120,000 ms is two minutes. An upload only starts on this path once that
                        // long has passed since the last sync and a matching file exists.
                        if (System.currentTimeMillis() - SdkUtils.getLastTransferMs() > 120000L && hasPendingFile()) {
                            /**Asynchronously to get the user session, invoke a GetSession API request to Cognito**/
                            if (!isTransferInProgress()) {
                                if (SdkUtils.debugEnabled)
                                    Log.i(LOGTAG, "run - Initiate file transfer");

                                // initiate file transfer on Authentication Handler
                                setTransferInProgress(true);
                                AppHelper.getInstance().ensureUserPool(AppContext.getContext());
                                /** This will invoke getSession API and authHandelr will be called - getAuthenticationDetails and if successful - onSuccess, if not fail
                                 * onSuccess will initiate the upload (begins the upload)*/
                                user.getSessionInBackground(authHandler);
                            }
                            // A forced request is consumed whether or not a session was started.
                            setForceTransfer(false);
                            synchronized (workerThread) { // Gets access to workerThread.wait
                                wakeSignal.tryAcquire(waitTimeoutMs, TimeUnit.MILLISECONDS);
                            }
                            continue;
                        } else {
                            //If there is no forcedTransfer and there is enough time left (maxDuration) do not do pre-emptive transfers
                            if (hasPendingFile()) {
                                // Without force, a pending file waits here until the two-minute
                                // rule or a forced request lets it go.
                                if (getForceTransfer()) {
                                    if (!isTransferInProgress()) {
                                        if (SdkUtils.debugEnabled)
                                            Log.i(LOGTAG, "run - Initiate file transfer");
                                        // initiate file transfer on Authentication Handler
                                        setTransferInProgress(true);
                                        AppHelper.getInstance().ensureUserPool(AppContext.getContext());
                                        user.getSessionInBackground(authHandler);
                                    } else {
                                        if (callback != null)
                                            callback.onFailure("Transfer already in progress");
                                    }
                                    setForceTransfer(false);
                                } else {
                                    if (callback != null)
                                        callback.onFailure("TransferState: Pending transfer ...");
                                }
                            } else {
                                if (callback != null)
                                    callback.onFailure("No file to transfer");
                                setForceTransfer(false);
                            }
                        }
                    } else if (AppHelper.getInstance().getTransferUtility() != null) {
                        if (isTransferInProgress()) {
                            if (SdkUtils.debugEnabled)
                                Log.d(LOGTAG, "Transfer in progress, do not cancel");
                        } else {
                            if (SdkUtils.debugEnabled)
                                Log.i(LOGTAG, "run - NOT IN TRANSFER SITUATION, CLEAN UP");
                            // only do cleanup if there is no current transfer
                            pendingObservers = AppHelper.getInstance().getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
                            if (pendingObservers != null && !pendingObservers.isEmpty()) {
                                if (SdkUtils.debugEnabled)
                                    Log.w(LOGTAG, "OBSERVERS NOT EMPTY " + pendingObservers.size());

                                for (TransferObserver observer : pendingObservers) {
                                    // this will make sure the listener is being removed
                                    observer.cleanTransferListener();
                                    int observerId = observer.getId();
                                    AppHelper.getInstance()
                                            .getTransferUtility().cancel(observerId);
                                    boolean deleteResult = AppHelper.getInstance().getTransferUtility().deleteTransferRecord(observerId);
                                    if (SdkUtils.debugEnabled)
                                        Log.w(LOGTAG, "observer " + observerId + " record deleted " + deleteResult);
                                }
                                pendingObservers.clear();
                            }
                        }
                    }
                    /**Clears the force and request flags of the previous transfer **/
                    setForceTransfer(false);
                    transferRequested = false;
                    synchronized (workerThread) { // Gets access to workerThread.wait
                        wakeSignal.tryAcquire(waitTimeoutMs, TimeUnit.MILLISECONDS);
                    }
                } catch (Exception e) {
                    if (SdkUtils.debugEnabled)
                        Log.d(LOGTAG, "run - Error - getSessionInBackground");
                    e.printStackTrace();
                    Log.d(LOGTAG, "run " + e.toString());
                    exceptionHappened = true;
                }
            }/*for (; ; ) {*/
        }/*for (; ; ) {*/
    }

    /**
     * Task to help getting access to token and upload data.
     */
    class TokenUploadTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the main thread through doInBackground. It refreshes credentials if needed,
         * then either clears stale upload records or starts the next upload.
         */
        protected String negotiateTokenAndUpload(Void... params) {
            try {
                // Refresh when there is no TransferUtility or the session ends within 300,000 ms.
                // Example: with 240,000 ms left, 240,000 ≤ 300,000, so the token is renegotiated.
                if (AppHelper.getInstance().getTransferUtility() == null || AppHelper.sessionExpiration - System.currentTimeMillis() <= 1000 * 60 * 5) {
                    AppHelper.getInstance().initTransferUtility(AppContext.getContext());
                    if (SdkUtils.debugEnabled)
                        Log.w(LOGTAG, "NEGOTIATING ACCESS TOKEN ...");

                    // refresh token
                    AppHelper.getInstance().refreshLogins(AppContext.getContext());
                    if (SdkUtils.debugEnabled)
                        Log.w(LOGTAG, "NEGOTIATION DONE");
                }
            } catch (Exception e) {
                if (SdkUtils.debugEnabled)
                    Log.e(LOGTAG, "UNABLE TO GET ACCESS TOKEN");
                AppHelper.getInstance().clearCredentialsProvider();
                AppHelper.getInstance().clearTransferUtility();
                AppHelper.getInstance().clearUserPool();
                e.printStackTrace();
                setTransferInProgress(false);
            }
            try {
                // When upload records already exist, they are cancelled and deleted and no new
                // upload begins in this task. A later pass starts a fresh session for the file.
                pendingObservers = AppHelper.getInstance().getTransferUtility().getTransfersWithType(TransferType.UPLOAD);
                if (pendingObservers != null && !pendingObservers.isEmpty()) {
                    if (SdkUtils.debugEnabled)
                        Log.w(LOGTAG, "OBSERVERS NOT EMPTY " + pendingObservers.size());
                    for (TransferObserver observer : pendingObservers) {

                        // this will make sure the listener is being removed
                        observer.cleanTransferListener();
                        int observerId = observer.getId();
                        AppHelper.getInstance().getTransferUtility().cancel(observerId);
                        boolean deleteResult = AppHelper.getInstance().getTransferUtility().deleteTransferRecord(observerId);
                        if (SdkUtils.debugEnabled)
                            Log.w(LOGTAG, "observer " + observerId + " record deleted " + deleteResult);
                    }
                    pendingObservers.clear();
                    setTransferInProgress(false);
                } else {
                    if (SdkUtils.debugEnabled)
                        Log.w(LOGTAG, "NO PENDING UPLOAD -- START NEW UPLOAD");
                    String filePath = findPendingFilePath();
                    if (filePath != null && !filePath.isEmpty()) {
                        beginUpload(filePath);
                    }/*filePath*/
                }
            } catch (Exception e) {
                if (SdkUtils.debugEnabled)
                    Log.e(LOGTAG, "Unable to get the file path");
                e.printStackTrace();
                setTransferInProgress(false);
            }
            return null;
        }

        protected void logTaskEnd(String values) {
            if (SdkUtils.debugEnabled)
                Log.i(LOGTAG, "doInBackground - END BACKGROUND TASK COGNITO CREDENTIAL");
        }

        @Override
        protected String doInBackground(Void... params) {
            return this.negotiateTokenAndUpload(params);
        }

        @Override
        protected void onPostExecute(String result) {
            this.logTaskEnd(result);
        }

        @Override
        protected void onPreExecute() {
            if (SdkUtils.debugEnabled)
                Log.i(LOGTAG, "doInBackground - START BACKGROUND TASK COGNITO CREDENTIAL");
        }
    }

    /**
     * A {@link TransferListener} class that can listen to a upload task and be
     * notified when the status changes.
     */
    class TransferProgressListener implements TransferListener {

        private TransferProgressListener() {
        }

        /**
         * The record is removed so the stale transfer is not picked up again. Only the first
         * failure time is kept, because the one-hour reset counts from it.
         */
        @Override
        public void onError(int id, Exception e) {
            Log.e(LOGTAG, "Error during upload: " + id, e);
            AppHelper.getInstance().getTransferUtility().cancel(id);
            AppHelper.getInstance().getTransferUtility().deleteTransferRecord(id);
            if (callback != null)
                callback.onFailure("Transfer error");
            if (lastFailureTime == 0)
                lastFailureTime = System.currentTimeMillis();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            if (SdkUtils.debugEnabled)
                Log.d(LOGTAG, "onStateChanged: " + id + ", " + state);
            // The file removed is the one most recently passed to beginUpload. That is why uploads
            // are chained one at a time here instead of started in parallel.
            if (TransferState.COMPLETED.equals(state)) {
                lastFailureTime = 0;
                uploadFile.delete();
                SdkUtils.lastTransferDateTime = dateFormat.format(cal.getTime());
                SdkUtils.lastTransferStatus = "succeed";
                GlobalSettings.getInstance().saveStringUnlessExists("LastDataTransferDateTime", dateFormat.format(cal.getTime()),true);

                SdkUtils.setLastDataTransferDateTime(dateFormat.format(cal.getTime()));
                GlobalSettings.getInstance().saveLongUnlessExists("lastTransferMs", System.currentTimeMillis(),true);
                // The two-minute and maxDuration checks in run() count from this value.
                SdkUtils.setLastTransferMs(System.currentTimeMillis());
                // Continue with the next matching file. transferInProgress and forceTransfer are
                // cleared and onFinish is sent only when none is left.
                String filePath = findPendingFilePath();
                if (filePath != null && !filePath.isEmpty()) {
                    beginUpload(filePath);
                } else {
                    if (SdkUtils.debugEnabled)
                        Log.d(LOGTAG, "NO FILE TO UPLOAD");
                    setTransferInProgress(false);
                    setForceTransfer(false);
                    if (callback != null)
                        callback.onFinish("No file to upload");
                }
            } else if (TransferState.FAILED.equals(state)) {
                if (callback != null)
                    callback.onFailure("Transfer failed");

                SdkUtils.lastTransferDateTime = dateFormat.format(cal.getTime());
                SdkUtils.lastTransferStatus = "failed";

                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "TransferState: FAILED");
                AppHelper.getInstance().getTransferUtility().deleteTransferRecord(id);
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "Transfer record deleted");
                if (lastFailureTime == 0)
                    lastFailureTime = System.currentTimeMillis();
                FileTransferManager.this.setTransferInProgress(false);
            } else if (TransferState.PAUSED.equals(state)) {
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "TransferState: PAUSED");
                // A paused upload is resumed straight away instead of being left waiting.
                AppHelper.getInstance().getTransferUtility().resume(id);
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "Transfer resumed");
            } else if (TransferState.CANCELED.equals(state)) {
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "TransferState: CANCELLED");
                AppHelper.getInstance()
                        .getTransferUtility().deleteTransferRecord(id);
                if (SdkUtils.debugEnabled)
                    Log.d(LOGTAG, "Transfer cancelled");
            }
            if (!TransferState.COMPLETED.equals(state) &!TransferState.IN_PROGRESS.equals(state))
                FileTransferManager.this.setTransferInProgress(false);
        }

    }
}
