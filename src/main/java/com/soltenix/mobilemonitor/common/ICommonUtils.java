/*
 * Declares device, app, file, notification, log-header and user helpers as an interface type that
 * callers can hold and swap. It carries no state or behaviour of its own.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface ICommonUtils {

    void cleanFilesAfterSoftwareUpdate(final Context context) ;

    String getAndroidId(final Context context);

    String getFmsId(Context context);

    public int getDeviceType(final Context context);

    String getAppVersion(final Context context);

    boolean isNetworkingAvailable();

    public boolean isSIMModuleAvailable(final Context context);

    String replacePlaceholderInHeader(Context context, String fileName, String content);

    public String getErrorMessage(final Exception exception);

    public void removeNotification(final Context context, final int id);

    public boolean headerOfLogfileContentIsValid(final String logFileContent);

    public User getCurrentUser();

    public boolean isDeviceLocked(final Context context);

    public boolean isScreenOn(final Context context);

    public String getMacAddress(final Context context);

    /**
     * The return type comes from the Google Play services advertising-identifier library, so both
     * implementers and callers need that library.
     */
    public AdvertisingIdClient.Info getAdvertisingIdInfo(final Context context);

    /**
     * Unlike most methods declared here, it takes no Context argument.
     */
    public long getAppInstallationTimestamp();
}
