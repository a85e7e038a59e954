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
    public static boolean debugEnabled = false;


    static String appKey = "";

    public static String emptyUuid  = "00000000-0000-0000-0000-000000000000";

    static int sampleIndex = 0;
    static int retryCount = 0;

    static int motionValue = 0;

    /**
     * Time (UTC) and outcome ("succeed" or "failed") of the last transfer of a file.
     */
    public static String lastTransferDateTime = "";
    public static String lastTransferStatus = "";

    public static int getMotionValue() {
        return motionValue;
    }

    static ServiceState serviceState = ServiceState.Unknown;
    enum ServiceState {
        Stopped,
        Running,
        Unknown
    }

    private static boolean serviceEnabled = false;
    private static boolean locationEnabled = false;



    static String sessionKey = "";
    private static boolean trackingEnabled = true;
    private static boolean wearEnabled = true;
    private static boolean wifiEnabled = false;
    private static boolean sensorEnabled = false;

    private static boolean bluetoothEnabled = false;
    private static int intervalSeconds = 60;
    private static int batchSize = 0;
    private static int maxBatchCount = 20;
    private static String configToken = "";
    private static String configTimestamp = "";

    private static String deviceModel = "";
    private static String osVersion = "";

    private static int sendIntervalSeconds = 30;
    private static boolean debugMode = false;
    private static int sessionTimeoutSeconds = 600;
    private static int maxSessionCount = 18;
    private static boolean remoteConfigEnabled = false;


    static int getMaxBatchCount() {    return maxBatchCount;}
    static String getFingerprint() {    return fingerprint;}

    static String getAppBuild() {   return appBuild;}
    public static String getAppName() {    return appName;}
    public static String getPackageName() {    return packageName;}
    private static boolean flushRequested = false;


    public static void requestFlush() {
        flushRequested = true;
    }


    private static String fingerprint = "";
    private static String appBuild = "";
    private static String appName = "";
    private static String packageName = "";

    private static String deviceLanguage = "";
    private static String deviceCountry = "";
    private static String carrierName = "";


    private static long lastSyncMillis = 0;
    protected static long getLastSyncMillis() {    return lastSyncMillis;}


    private static Date lastUpdateDate = null;


    protected static int getMaxSessionCount() {    return maxSessionCount; }
    protected static boolean isRemoteConfigEnabled() {    return remoteConfigEnabled;}


    static long cachedConfigExpiryMillis = 0;
    static long cachedConfigTimeMillis = 0;


    /**
     * True once the current time is past the stop date-time held in configTimestamp. Returns false
     * when no stop time is set or the string cannot be parsed, so a bad value never counts as
     * expired.
     */
    public static synchronized boolean isConfigExpired() {
        if (getConfigTimestamp().isEmpty()) {
            return false;  // none set
        }
        try {
            // A value of 0 means not parsed yet. refreshConfig resets it so a newly loaded string
            // gets parsed again.
            if (cachedConfigTimeMillis == 0) {
                // The string must be a UTC time in the form yyyy-MM-ddTHH:mm:ss with no zone
                // suffix, e.g. 2020-01-31T23:00:00.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone( TimeZone.getTimeZone("UTC"));

                Date d = sdf.parse(getConfigTimestamp() );
                cachedConfigTimeMillis = d.getTime(); //convert string to millis
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        long nowMillis = System.currentTimeMillis();
        return ((nowMillis - cachedConfigTimeMillis) > 0);
    }


    /**
     * True while the start date-time held in configToken is still ahead of now. Parse failures
     * return false.
     */
    public static synchronized boolean isCachedConfigInFuture() {
        if (getConfigToken().isEmpty()) {
            return false;  // none set
        }
        try {
            // Cached like cachedConfigTimeMillis. 0 forces a parse, and refreshConfig clears it.
            if (cachedConfigExpiryMillis == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone( TimeZone.getTimeZone("UTC"));
                Date d = sdf.parse(getConfigToken() );
                cachedConfigExpiryMillis = d.getTime(); //convert string to millis
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        long nowMillis = System.currentTimeMillis();
        return ((nowMillis - cachedConfigExpiryMillis) < 0);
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
     * Copies every setting from GlobalSettings into the static fields. The field names differ from
     * the getters they read, so the pairing below is the only mapping. Synchronized so two
     * refreshes do not interleave their writes.
     */
    public static synchronized void refreshConfig() {

        // Clear the parsed-time caches so the expiry checks read the new date strings.
        cachedConfigExpiryMillis = 0;
        cachedConfigTimeMillis = 0;

        trackingEnabled = GlobalSettings.getInstance().isUseWiFi();
        wearEnabled = GlobalSettings.getInstance().isUseGSM();
        wifiEnabled = GlobalSettings.getInstance().isUseRoaming();
        sensorEnabled = GlobalSettings.getInstance().isTransferOnlyWhenCharging();
        bluetoothEnabled = GlobalSettings.getInstance().isUseAdId();
        intervalSeconds = GlobalSettings.getInstance().getFingerprintLength();
        batchSize = GlobalSettings.getInstance().getFingerprintInterval();
        maxBatchCount = GlobalSettings.getInstance().getStopMeasuringBatThreshold();


        // configToken receives the start date-time and configTimestamp the stop date-time. The
        // expiry checks above rely on this pairing.
        configToken = GlobalSettings.getInstance().getStartMeasuringDateTime();
        configTimestamp = GlobalSettings.getInstance().getStopMeasuringDateTime();

        sendIntervalSeconds = GlobalSettings.getInstance().getPollingPeriod();
        debugMode = GlobalSettings.getInstance().isScanEnabled();
        sessionTimeoutSeconds = GlobalSettings.getInstance().getScanInterval();
        maxSessionCount = GlobalSettings.getInstance().getMaxNoTransferDuration();
        remoteConfigEnabled = GlobalSettings.getInstance().isForceTransferOverGSM();
        fingerprint = GlobalSettings.getInstance().getVersion();
        appBuild = GlobalSettings.getInstance().getStructureVersion();
        appName = GlobalSettings.getInstance().getLastConfigDownloadDateTime();
        packageName = GlobalSettings.getInstance().getLastDataTransferDateTime();
        flushRequested = GlobalSettings.getInstance().isUserAuthenticated();

        deviceLanguage = GlobalSettings.getInstance().getS3Bucket();
        deviceCountry = GlobalSettings.getInstance().getCurrentUser();
        carrierName = GlobalSettings.getInstance().getPass();

        lastSyncMillis = GlobalSettings.getInstance().getLastTransferMs();

        deviceModel = GlobalSettings.getInstance().getHotline();
        osVersion = GlobalSettings.getInstance().getFaq();

        uniqueId = GlobalSettings.getInstance().getUniqueId();
        if ( uniqueId.isEmpty() ) {
            // A new id is derived only when none is stored yet. It is the first 13 hex chars of
            // the MD5 of ANDROID_ID.
            String md5 = hashMd5( Settings.Secure.getString(MWSdkInterface.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) );
            // BigInteger.toString(16) drops leading zeros, so the hex string can be shorter than
            // 32 chars. The first 13 chars are kept either way.
            uniqueId = md5.substring(0, 13);
            // saveStringUnlessExists keeps the first stored value, so the id stays stable after
            // the first run.
            GlobalSettings.getInstance().saveStringUnlessExists( "UniqueId", uniqueId, true );
        }

        globalUniqueId = GlobalSettings.getInstance().getGuuid();
        // A random UUID is made once and persisted the same way, so it survives restarts.
        if ( globalUniqueId.isEmpty() ) {
            globalUniqueId = UUID.randomUUID().toString();
            GlobalSettings.getInstance().saveStringUnlessExists( "Guuid", globalUniqueId, true );
        }

    }



    private static String hashMd5(String in) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        digest.update(in.getBytes(), 0, in.length());
        // The signum of 1 makes the digest read as a positive number, so the hex string never
        // starts with a minus sign.
        return new BigInteger(1, digest.digest()).toString(16);
    }



    static boolean isServiceEnabled() { return serviceEnabled; }
    static void setServiceEnabled(boolean serviceEnabled) {    SdkUtils.serviceEnabled = serviceEnabled;}

    static boolean isLocationEnabled() { return locationEnabled; }
    static void setLocationEnabled(boolean locationEnabled) {    SdkUtils.locationEnabled = locationEnabled;}




    public static int getIntervalSeconds() {
        return intervalSeconds;
    }

    public static boolean isWearEnabled() {
        return wearEnabled;
    }

    public static void setWearEnabled(boolean wearEnabled) {
         SdkUtils.wearEnabled = wearEnabled;
    }




    public static int getSessionTimeoutSeconds() {
        return sessionTimeoutSeconds;
    }

    protected static boolean isTrackingEnabled() { return trackingEnabled; }



    public static String getUniqueId() {
        return uniqueId;
    }
    protected static String getGlobalUniqueId() {   return globalUniqueId;   }



    static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    static boolean isSensorEnabled() { return sensorEnabled; }





    public static boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public static Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public static int getBatchSize() {    return batchSize;}

    public static String getConfigToken() {    return configToken;}
    public static String getConfigTimestamp() {    return configTimestamp;}


    public static String getDeviceModel() {    return deviceModel;}
    public static String getOsVersion() {    return osVersion;}

    public static String getDeviceLanguage() {    return deviceLanguage;}

    public static String getDeviceCountry() {    return deviceCountry;}

    public static String getCarrierName() {    return carrierName;}



    protected static void setLastUpdateDate(Date date) {
        SdkUtils.lastUpdateDate = date;
    }
    static void setLastSyncMillis(long lastSyncMillis) {
        SdkUtils.lastSyncMillis = lastSyncMillis;
    }

    protected static void setDeviceLanguage(String deviceLanguage) {
        SdkUtils.deviceLanguage = deviceLanguage;
    }

    public static void setDeviceCountry(String deviceCountry) {
        SdkUtils.deviceCountry = deviceCountry;
    }

    public static void setCarrierName(String carrierName) {
        SdkUtils.carrierName = carrierName;
    }

    static void setPackageName(String packageName) {
        SdkUtils.packageName = packageName;
    }

    /**
     * Unknown counts as both stopped and running. Before the first start or stop call, both this
     * check and isServiceRunning return true.
     */
    static boolean isServiceStopped() {
        return serviceState == ServiceState.Stopped || serviceState == ServiceState.Unknown;
    }

    static boolean isServiceRunning() {
        return serviceState == ServiceState.Running || serviceState == ServiceState.Unknown;
    }

    /**
     * intervallMsec is used only below API 19. On newer versions the alarm fires once, so the
     * caller must schedule the next one each time.
     */
    public static void scheduleAlarm(PendingIntent pintent, AlarmManager alarm, long nextCheckMsec, long intervallMsec) {
        if (Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT >= 19) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, nextCheckMsec, pintent);
            } else {
                // Below API 19 a repeating alarm is set, starting at nextCheckMsec.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, nextCheckMsec, intervallMsec, pintent);
            }
        } else {
            // From API 23 on, the alarm can also fire while the device is idle in Doze.
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextCheckMsec, pintent);
        }

    }

    static void stopServices() {
        if (debugEnabled) Log.d("MWSDK::UTILS", "STOP SERVICES");
        FingerprintService.stop( AppContext.getContext() );
        WearIndicatorService.stop( AppContext.getContext());
        ConfigHandlerService.cancelAlarmScheduling(AppContext.getContext());
        // The state is set only after all calls return. If one of them throws, serviceState keeps
        // its old value.
        serviceState = ServiceState.Stopped;
    }

    static void startServices() {
        if (debugEnabled) Log.d("MWSDK::UTILS", "START SERVICES");
        ConfigHandlerService.startAlarmScheduling(AppContext.getContext());
        // The motion sensor is set up before the services that follow are started.
        MotionSensor.getInstance().init( AppContext.getContext());
        WearIndicatorService.start( AppContext.getContext());
        EventService.start(AppContext.getContext());
        serviceState = ServiceState.Running;
    }


    /**
     * Returns false if the sleep is interrupted or throws, and true after a full sleep.
     */
    public static boolean sleepSafely(int millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (Exception ex) {ex.printStackTrace();}
        return false;
    }


    private static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        long id = thread.getId();
        String name = thread.getName();
        long priority = thread.getPriority();
        String group = thread.getThreadGroup().getName();
        return name + ":(id)" + id + ":(priority)" + priority + ":(group)" + group;
    }
    static void logWithThreadInfo(String msg) {
        // msg is used as the log tag and the thread details as the message.
        if (debugEnabled) Log.d(msg, getThreadInfo());
    }


}
