package com.cyvinex.mwsdk;

import android.content.Context;

import unnamed.MWSdkMonitor;

/**
 * The audio SDK's interface to the app.
 */
public class MWSdkInterface {

    private static int deviceType;

    private MWSdkInterface() {
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static void setDeviceType(final int type) {
        deviceType = type;
    }

    /**
     * Starts the configuration download, the wear indicator, the SDK events and the upload of the
     * SDK's files.
     */
    public static void startMWSdkServices() {
        MWSdkMonitor.startServices();
    }

    /**
     * Starts the recording of fingerprints at the configured interval.
     */
    public static void startFingerPrinting() {
        FingerprintService.start(getAppContext());
    }
}
