/*
 * Holds shared constants of the UI layer: pieces for building asset paths such as
 * help/default/InstallationInstructions.html, the APK MIME type and a notification ID.
 */
package com.soltenix.mobilemonitor.ui;

/**
 * Defines the common used values within the whole application.
 *
 */
public interface UiCommonValues {
    String ASSET_ROOT           = "file:///android_asset/";
    String SLASH                = "/";
    String ASSET_DIR_HELP       = "help";
    String ASSET_HELP_START_HTML= "HelpInstructions.html";
    String ASSET_DIR_HELP_DEFAULT= "default";
    String ASSET_INSTALLATION_START_HTML= "InstallationInstructions.html";
    String ASSET_ADVERTISING_ID_START_HTML= "AdvertisingIdInstructions.html";
    String ASSET_APP_USAGE_START_HTML = "AppUsageInstructions.html";
    String ASSET_ACCESSIBILITY_START_HTML = "AccessibilityInstructions.html";
    String ASSET_DIR_INSTALLATION_DEFAULT = "default";

    String MIME_TYPE_APK        = "application/vnd.android.package-archive";

    /**
     * TrackingSdkReceiver uses this ID both to post and to cancel, so both act on the same
     * notification.
     */
    int ACTION_REQUIRED_NOTIFICATION_ID = 42;
}
