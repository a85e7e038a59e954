/*
 * Holds SDK-wide state in static fields: settings mirrored from GlobalSettings, counters, charging
 * flags, the last motion score and a coarse service state. refreshConfig copies the stored
 * settings into these fields, and it creates device identifiers when none are stored; until it
 * runs, the getters return the field defaults. The measuring-window checks parse the start and
 * stop strings lazily and cache them in milliseconds, and refreshConfig clears that cache.
 * startServices and stopServices drive the service classes and record the new state, and
 * scheduleAlarm picks the AlarmManager call that suits the running API level.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.cyvinex.mwsdk.AppContext;
import com.cyvinex.mwsdk.ConfigHandlerService;
import com.cyvinex.mwsdk.EventService;
import com.cyvinex.mwsdk.FingerprintService;
import com.cyvinex.mwsdk.MWSdkInterface;
import com.cyvinex.mwsdk.WearIndicatorService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class SdkUtils {

    static String sdkVersion = "1.0.0";
    public static String sdkStatus = "missing";
    public static int eventCount = 0;
    public static int requestCount = 0;
    /**
     * Gates the debug logging here and in MotionSensor; it is off by default.
     */
    public static boolean debugEnabled = false;


    static String appKey = "";

    public static String emptyUuid  = "00000000-0000-0000-0000-000000000000";

    static int sampleIndex = 0;
    static int retryCount = 0;

    /**
     * Last motion score, from 0 to 100, written by MotionSensor.calculateMotion and read through
     * getMotionValue.
     */
    static int motionValue = 0;

    /**
     * Time (UTC) and outcome ("succeed" or "failed") of the last transfer of a file.
     */
    public static String lastTransferDateTime = "";
    public static String lastTransferStatus = "";

    public static int getMotionValue() {
        return motionValue;
    }

    /**
     * Starts as Unknown, which isServiceStopped and isServiceRunning both treat as true; only
     * startServices and stopServices set a definite state.
     */
    static ServiceState serviceState = ServiceState.Unknown;
    enum ServiceState {
        Stopped,
        Running,
        Unknown
    }

    private static boolean chargingOnAc = false;
    private static boolean chargingOnUsb = false;



    static String sessionKey = "";
    /**
     * These defaults stay in effect until refreshConfig overwrites them from GlobalSettings, and
     * values changed through the setters last only until the next refresh.
     */
    private static boolean useWiFi = true;
    private static boolean useGSM = true;
    private static boolean useRoaming = false;
    private static boolean transferOnlyWhenCharging = false;

    private static boolean useAdId = false;
    private static int fingerprintLength = 60;
    private static int fingerprintInterval = 0;
    private static int stopMeasuringBatThreshold = 20;
    private static String startMeasuringDateTime = "";
    private static String stopMeasuringDateTime = "";

    private static String hotline = "";
    private static String faq = "";

    private static int pollingPeriod = 30;
    private static boolean scanEnabled = false;
    private static int scanInterval = 600;
    private static int maxNoTransferDuration = 18;
    private static boolean forceTransferOverGSM = false;


    static int getStopMeasuringBatThreshold() {    return stopMeasuringBatThreshold;}
    static String getVersion() {    return version;}

    static String getStructureVersion() {   return structureVersion;}
    public static String getLastConfigDownloadDateTime() {    return lastConfigDownloadDateTime;}
    public static String getLastDataTransferDateTime() {    return lastDataTransferDateTime;}
    /**
     * Set by markUserAuthenticated, but replaced by the stored value on each refreshConfig.
     */
    private static boolean userAuthenticated = false;


    public static void markUserAuthenticated() {
        userAuthenticated = true;
    }


    private static String version = "";
    private static String structureVersion = "";
    private static String lastConfigDownloadDateTime = "";
    private static String lastDataTransferDateTime = "";

    private static String s3Bucket = "";
    private static String currentUser = "";
    private static String pass = "";


    /**
     * Loaded from GlobalSettings by refreshConfig and changed through setLastTransferMs; it stays
     * 0 until either of them runs.
     */
    private static long lastTransferMs = 0;
    protected static long getLastTransferMs() {    return lastTransferMs;}


    private static Date lastUpdateDate = null;


    protected static int getMaxNoTransferDuration() {    return maxNoTransferDuration; }
    protected static boolean isForceTransferOverGSM() {    return forceTransferOverGSM;}


    /**
     * Parsed start and stop times in milliseconds; 0 means not parsed yet, so the next check
     * parses the string again.
     */
    static long startMeasuringMillis = 0;
    static long stopMeasuringMillis = 0;


    /**
     * True once the current time is past stopMeasuringDateTime. Returns false when no stop time is
     * set or the string cannot be parsed, so a bad value never counts as
     * expired.
     */
    public static synchronized boolean isAfterStopMeasuring() {
        if (getStopMeasuringDateTime().isEmpty()) {
            return false;  // none set
        }
        try {
            if (stopMeasuringMillis == 0) {
                // A new SimpleDateFormat is made for each parse. The pattern has no zone field, so
                // setting UTC makes the string read as UTC whatever the device zone is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone( TimeZone.getTimeZone("UTC"));

                Date d = sdf.parse(getStopMeasuringDateTime() );
                stopMeasuringMillis = d.getTime(); //convert string to millis
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        long nowMillis = System.currentTimeMillis();
        // The test is strictly greater, so at the exact stop millisecond this still returns false.
        return ((nowMillis - stopMeasuringMillis) > 0);
    }


    /**
     * True while startMeasuringDateTime is still ahead of now. Parse failures return false.
     */
    public static synchronized boolean isBeforeStartMeasuring() {
        if (getStartMeasuringDateTime().isEmpty()) {
            return false;  // none set
        }
        try {
            // Cached like stopMeasuringMillis. 0 forces a parse, and refreshConfig clears it.
            if (startMeasuringMillis == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone( TimeZone.getTimeZone("UTC"));
                Date d = sdf.parse(getStartMeasuringDateTime() );
                startMeasuringMillis = d.getTime(); //convert string to millis
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        long nowMillis = System.currentTimeMillis();
        // A negative difference means the start is still ahead; at the exact start millisecond
        // this returns false, so measuring counts as started.
        return ((nowMillis - startMeasuringMillis) < 0);
    }



    public static String countryCode;
    public static String userAgent;
    public static String authToken = "";
    public static String userId = "";

    private static String uniqueId = "";
    private static String globalUniqueId = "";



    public static String language;
    public static String clientId;
    public static String timezone;

    /**
     * Copies every setting from GlobalSettings into the static field of the same name.
     * Synchronized so two refreshes do not interleave their writes.
     */
    public static synchronized void refreshConfig() {

        // Clearing the caches makes the next isBeforeStartMeasuring or isAfterStopMeasuring parse
        // the new date strings instead of the old ones.
        startMeasuringMillis = 0;
        stopMeasuringMillis = 0;

        useWiFi = GlobalSettings.getInstance().isUseWiFi();
        useGSM = GlobalSettings.getInstance().isUseGSM();
        useRoaming = GlobalSettings.getInstance().isUseRoaming();
        transferOnlyWhenCharging = GlobalSettings.getInstance().isTransferOnlyWhenCharging();
        useAdId = GlobalSettings.getInstance().isUseAdId();
        fingerprintLength = GlobalSettings.getInstance().getFingerprintLength();
        fingerprintInterval = GlobalSettings.getInstance().getFingerprintInterval();
        stopMeasuringBatThreshold = GlobalSettings.getInstance().getStopMeasuringBatThreshold();


        startMeasuringDateTime = GlobalSettings.getInstance().getStartMeasuringDateTime();
        stopMeasuringDateTime = GlobalSettings.getInstance().getStopMeasuringDateTime();

        pollingPeriod = GlobalSettings.getInstance().getPollingPeriod();
        scanEnabled = GlobalSettings.getInstance().isScanEnabled();
        scanInterval = GlobalSettings.getInstance().getScanInterval();
        maxNoTransferDuration = GlobalSettings.getInstance().getMaxNoTransferDuration();
        forceTransferOverGSM = GlobalSettings.getInstance().isForceTransferOverGSM();
        version = GlobalSettings.getInstance().getVersion();
        structureVersion = GlobalSettings.getInstance().getStructureVersion();
        lastConfigDownloadDateTime = GlobalSettings.getInstance().getLastConfigDownloadDateTime();
        lastDataTransferDateTime = GlobalSettings.getInstance().getLastDataTransferDateTime();
        userAuthenticated = GlobalSettings.getInstance().isUserAuthenticated();

        s3Bucket = GlobalSettings.getInstance().getS3Bucket();
        currentUser = GlobalSettings.getInstance().getCurrentUser();
        pass = GlobalSettings.getInstance().getPass();

        lastTransferMs = GlobalSettings.getInstance().getLastTransferMs();

        hotline = GlobalSettings.getInstance().getHotline();
        faq = GlobalSettings.getInstance().getFaq();

        uniqueId = GlobalSettings.getInstance().getUniqueId();
        // Fallback identifier: the MD5 of the platform ANDROID_ID as lowercase hex, cut to its
        // first 13 characters and handed to GlobalSettings under the key UniqueId.
        if ( uniqueId.isEmpty() ) {
            String md5 = hashMd5( Settings.Secure.getString(MWSdkInterface.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) );
            uniqueId = md5.substring(0, 13);
            GlobalSettings.getInstance().saveStringUnlessExists( "UniqueId", uniqueId, true );
        }

        globalUniqueId = GlobalSettings.getInstance().getGuuid();
        if ( globalUniqueId.isEmpty() ) {
            // A random UUID is made only when GlobalSettings returns an empty Guuid, and it is
            // handed back under the key Guuid.
            globalUniqueId = UUID.randomUUID().toString();
            GlobalSettings.getInstance().saveStringUnlessExists( "Guuid", globalUniqueId, true );
        }

    }



    /**
     * Reads the digest as a positive BigInteger (signum 1) and prints it in base 16, so leading
     * zero digits are dropped and the result can be shorter than 32 characters.
     */
    private static String hashMd5(String in) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        digest.update(in.getBytes(), 0, in.length());
        return new BigInteger(1, digest.digest()).toString(16);
    }



    static boolean isChargingOnAc() { return chargingOnAc; }
    static void setChargingOnAc(boolean chargingOnAc) {    SdkUtils.chargingOnAc = chargingOnAc;}

    static boolean isChargingOnUsb() { return chargingOnUsb; }
    static void setChargingOnUsb(boolean chargingOnUsb) {    SdkUtils.chargingOnUsb = chargingOnUsb;}




    public static int getFingerprintLength() {
        return fingerprintLength;
    }

    public static boolean isUseGSM() {
        return useGSM;
    }

    public static void setUseGSM(boolean useGSM) {
         SdkUtils.useGSM = useGSM;
    }




    public static int getScanInterval() {
        return scanInterval;
    }

    protected static boolean isUseWiFi() { return useWiFi; }



    public static String getUniqueId() {
        return uniqueId;
    }
    protected static String getGlobalUniqueId() {   return globalUniqueId;   }



    static boolean isUseRoaming() {
        return useRoaming;
    }

    static boolean isTransferOnlyWhenCharging() { return transferOnlyWhenCharging; }





    public static boolean isUseAdId() {
        return useAdId;
    }

    public static Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public static int getFingerprintInterval() {    return fingerprintInterval;}

    public static String getStartMeasuringDateTime() {    return startMeasuringDateTime;}
    public static String getStopMeasuringDateTime() {    return stopMeasuringDateTime;}


    public static String getHotline() {    return hotline;}
    public static String getFaq() {    return faq;}

    public static String getS3Bucket() {    return s3Bucket;}

    public static String getCurrentUser() {    return currentUser;}

    public static String getPass() {    return pass;}



    protected static void setLastUpdateDate(Date date) {
        SdkUtils.lastUpdateDate = date;
    }
    static void setLastTransferMs(long lastTransferMs) {
        SdkUtils.lastTransferMs = lastTransferMs;
    }

    protected static void setS3Bucket(String s3Bucket) {
        SdkUtils.s3Bucket = s3Bucket;
    }

    public static void setCurrentUser(String currentUser) {
        SdkUtils.currentUser = currentUser;
    }

    public static void setPass(String pass) {
        SdkUtils.pass = pass;
    }

    static void setLastDataTransferDateTime(String lastDataTransferDateTime) {
        SdkUtils.lastDataTransferDateTime = lastDataTransferDateTime;
    }

    /**
     * Unknown counts as stopped here and as running in isServiceRunning, so both return true
     * before the first start or stop.
     */
    static boolean isServiceStopped() {
        return serviceState == ServiceState.Stopped || serviceState == ServiceState.Unknown;
    }

    static boolean isServiceRunning() {
        return serviceState == ServiceState.Running || serviceState == ServiceState.Unknown;
    }

    /**
     * nextCheckMsec is wall-clock time for RTC_WAKEUP, which wakes the device. Below API 19 a
     * repeating alarm uses intervallMsec. From 19 the alarm fires once and intervallMsec is
     * ignored, so the next one must be scheduled by another call. From 23,
     * setExactAndAllowWhileIdle lets it fire in idle mode.
     */
    public static void scheduleAlarm(PendingIntent pintent, AlarmManager alarm, long nextCheckMsec, long intervallMsec) {
        if (Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT >= 19) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, nextCheckMsec, pintent);
            } else {
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, nextCheckMsec, intervallMsec, pintent);
            }
        } else {
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextCheckMsec, pintent);
        }

    }

    /**
     * Stops the fingerprint and wear indicator services and cancels the config alarms, then
     * records Stopped.
     */
    static void stopServices() {
        if (debugEnabled) Log.d("MWSDK::UTILS", "STOP SERVICES");
        FingerprintService.stop( AppContext.getContext() );
        WearIndicatorService.stop( AppContext.getContext());
        ConfigHandlerService.cancelAlarmScheduling(AppContext.getContext());
        serviceState = ServiceState.Stopped;
    }

    /**
     * Starts the config alarms and initializes the shared MotionSensor before the wear indicator
     * service starts. That init does nothing after its first run. Then the event service starts,
     * and Running is recorded.
     */
    static void startServices() {
        if (debugEnabled) Log.d("MWSDK::UTILS", "START SERVICES");
        ConfigHandlerService.startAlarmScheduling(AppContext.getContext());
        MotionSensor.getInstance().init( AppContext.getContext());
        WearIndicatorService.start( AppContext.getContext());
        EventService.start(AppContext.getContext());
        serviceState = ServiceState.Running;
    }


    /**
     * Returns false, after printing the stack trace, when the sleep ends with an exception such as
     * InterruptedException.
     */
    public static boolean sleepSafely(int millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (Exception ex) {ex.printStackTrace();}
        return false;
    }


    /**
     * Builds a line such as main:(id)1:(priority)5:(group)main for the calling thread.
     */
    private static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        long id = thread.getId();
        String name = thread.getName();
        long priority = thread.getPriority();
        String group = thread.getThreadGroup().getName();
        return name + ":(id)" + id + ":(priority)" + priority + ":(group)" + group;
    }
    /**
     * msg is used as the log tag and the thread details as the message, and only when debugEnabled
     * is set.
     */
    static void logWithThreadInfo(String msg) {
        if (debugEnabled) Log.d(msg, getThreadInfo());
    }


}
