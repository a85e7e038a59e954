package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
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
        return Configuration.getIntSetting(CommonValues.MAX_DATA_FILE_LENGTH, CommonValues.DEFAULT_LOG_SIZE);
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
        return CommonValues.CONFIG_VERSION;
    }

    public String getDefaultConfigFileName() {
        return CommonValues.DEFAULT_CONFIG_FILENAME;
    }

    public String getPrefix() {
        return CommonValues.LOG_PREFIX;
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
        return CommonValues.LOGFILE_PLACEHOLDER_LOGFILENAME;
    }

    public String getGroupOS() {
        return CommonValues.OS_CLIENT_NAME;
    }

    public String getTimezone() {
        return CommonUtils.getCurrentTimezoneOffset();
    }

    public String getGfKHHID() {
        return CommonValues.GFK_HHID;
    }

    public String getPlaceHolderGfKHHID() {
        return CommonValues.LOGFILE_PLACEHOLDER_GFK_HHID;
    }

    public String getNetwork() {
        return CommonValues.LOGFILE_PLACEHOLDER_NETWORK;
    }

    public String getSize() {
        return CommonValues.LOGFILE_PLACEHOLDER_SIZE;
    }

    public String getDeviceIsTablet() {
        return CommonValues.DEVICE_IS_TABLET_CONFIGURATION_STRING;
    }

    public String getDeviceTypeTabletValue() {
        return CommonValues.LOGFILE_DEVICE_TYPE_TABLET;
    }

    public String getDeviceTypeSmartphoneValue() {
        return CommonValues.LOGFILE_DEVICE_TYPE_SMARTPHONE;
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
        return Configuration.getSetting(CommonValues.DEPRECATED_DEVICE_ID, CommonValues.DEPRECATED_DEVICE_ID_UNKNOWN);
    }
}
