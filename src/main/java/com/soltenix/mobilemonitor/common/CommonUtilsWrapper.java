/*
 * Puts the static helpers of CommonUtils behind the ICommonUtils interface, so callers can be
 * handed an injected instance instead of calling statics directly. Each method passes its
 * arguments through unchanged and returns the helper's result. The Context given to the
 * constructor is used only where a method takes no Context parameter. All other methods use the
 * Context the caller supplies.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import javax.inject.Inject;

public class CommonUtilsWrapper implements ICommonUtils {

    /**
     * Only isNetworkingAvailable and getAppInstallationTimestamp read this field. Every other
     * method ignores it.
     */
    private final Context ctx;

    @Inject
    public CommonUtilsWrapper(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void cleanFilesAfterSoftwareUpdate(final Context context) {
        CommonUtils.cleanFilesAfterSoftwareUpdate(context);
    }

    @Override
    public User getCurrentUser() {
        return CommonUtils.getCurrentUser();
    }

    @Override
    public boolean isNetworkingAvailable() {
        return CommonUtils.isNetworkingAvailable(ctx);
    }

    @Override
    public long getAppInstallationTimestamp() {
        return CommonUtils.getAppInstallationTimestamp(ctx);
    }

    @Override
    public String getFmsId(Context ctx) {
        return CommonUtils.getFmsId(ctx);
    }

    @Override
    public boolean headerOfLogfileContentIsValid(String content) {
        return CommonUtils.headerOfLogfileContentIsValid(content);
    }

    @Override
    public AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return CommonUtils.getAdvertisingIdInfo(context);
    }

    @Override
    public int getDeviceType(Context ctx) {
        return CommonUtils.getDeviceType(ctx);
    }

    @Override
    public String getMacAddress(Context ctx) {
        return CommonUtils.getMacAddress(ctx);
    }

    @Override
    public String getErrorMessage(Exception e) {
        return CommonUtils.getErrorMessage(e);
    }

    @Override
    public String replacePlaceholderInHeader(Context context, String fileName, String content) {
        return CommonUtils.replacePlaceholderInHeader(context, fileName, content);
    }

    @Override
    public String getAndroidId(Context context) {
        return CommonUtils.getAndroidId(context);
    }

    @Override
    public void removeNotification(Context context, int notificationId) {
        CommonUtils.removeNotification(context, notificationId);
    }

    @Override
    public String getAppVersion(final Context context) {
        return CommonUtils.getAppVersion(context);
    }

    @Override
    public boolean isSIMModuleAvailable(Context context) {
        return CommonUtils.isSIMModuleAvailable(context);
    }

    @Override
    public boolean isScreenOn(Context context) {
        return CommonUtils.isScreenOn(context);
    }

    @Override
    public boolean isDeviceLocked(Context context) {
        return CommonUtils.isDeviceLocked(context);
    }
}
