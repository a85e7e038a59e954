package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.Configuration;

/**
 * The values the LoggingTask writes into the header of a log file, and the names and placeholders
 * it uses for them.
 */
public class LoggingTaskValues {

    private final Context context;

    public LoggingTaskValues(final Context context) {
        this.context = context;
    }

    public int getMaxLogfileLength() {
        return Configuration.getIntSetting("MAXDATAFILELENGTH", 102400);
    }

    public String getAppVersion() {
        return CommonUtils.getAppVersion(context);
    }

    public String getSetting(final String key, final String defaultValue) {
        return Configuration.getSetting(key, defaultValue);
    }

    public boolean getBooleanSetting(final String key) {
        return Configuration.getBooleanSetting(key);
    }

    public String getConfigVersion() {
        return "CONFIGVERSION";
    }

    public String getDefaultConfigFileName() {
        return "Android_Gacela_default_config";
    }

    public String getPrefix() {
        return "leolog";
    }

    public String getDatestamp() {
        return CommonUtils.getDateStamp();
    }

    public String getFMSId() {
        return CommonUtils.getFmsId(context);
    }

    public String getBuildReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBuildModel() {
        return Build.MODEL;
    }

    public String getBuildDevice() {
        return Build.DEVICE;
    }

    public String getBuildSerial() {
        return CommonUtils.getBuildSerial();
    }

    public String getLogfileName() {
        return "$LOGFILENAME$";
    }

    public String getGroupOS() {
        return "ANDROID";
    }

    public String getTimezone() {
        return CommonUtils.getCurrentTimezoneOffset();
    }

    public String getGfKHHID() {
        return "GFKHHID";
    }

    public String getPlaceHolderGfKHHID() {
        return "$GFK_HHID$";
    }

    public String getNetwork() {
        return "$NETWORK$";
    }

    public String getSize() {
        return "$SIZE$";
    }

    public String getDeviceIsTablet() {
        return "DEVICE_IS_TABLET";
    }

    public String getDeviceTypeTabletValue() {
        return "TABLET";
    }

    public String getDeviceTypeSmartphoneValue() {
        return "SMARTPHONE";
    }

    public String getAndroidId() {
        return CommonUtils.getAndroidId(context);
    }

    /**
     * Blocks while Play services is asked; never call it on the main thread.
     */
    public AdvertisingIdClient.Info getAdvertisingIdInfo() {
        return CommonUtils.getAdvertisingIdInfo(context);
    }

    public String getDeprecatedDeviceId() {
        return Configuration.getSetting("DEPRECATED_DEVICE_ID", "UNKNOWN");
    }
}
