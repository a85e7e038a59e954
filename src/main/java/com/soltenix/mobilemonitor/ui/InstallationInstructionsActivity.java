/*
 * Installation screen for a downloaded app update, built on InstructionsActivity. It supplies the
 * layout, the texts and the localized instruction page names that the base class looks up. When
 * the button is pressed, it reads the download ID from the starting intent and resolves it to a
 * URI through AppUpdateManager. If a URI comes back, it persists the ID in Configuration and then
 * hands the URI to an ACTION_VIEW intent.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.download.AppUpdateManager;

import java.util.Locale;

/**
 * Shows installation instructions for a downloaded app update and starts its installation.
 */
public final class InstallationInstructionsActivity extends InstructionsActivity {

    /** The log tag. */
    public static final String LOG_TAG = "com.soltenix.mobilemonitor.ui.InstallationInstructionsActivity";

    /**
     * Opens the downloaded APK file for installation when the button is pressed.
     */
    @Override
    protected void buttonPressedEvent() {
        // The download ID is handed over as an extra of the starting intent.
        final Bundle extras = getIntent().getExtras();
        // A missing extra gives -1, which is passed to the lookup unchanged.
        final long downloadID = extras.getLong(CommonValues.APP_DOWNLOAD_ID, -1L);

        final AppUpdateManager appUpdateManager = (AppUpdateManager) AppUpdateManager.getInstance(context);
        final Uri uri = appUpdateManager.getUriForDownloadID(downloadID);

        // With a null URI the press does nothing: no ID is saved and no installer starts.
        if (uri != null) {
            // Store the download ID in the configuration.
            final String downloadIDString = String.valueOf(downloadID);
            UiLog.d(LOG_TAG, String.format("Save download ID:%s in Configuration.", downloadID));
            // The ID is stored as its decimal string, so 42 becomes "42", before the installer is
            // launched.
            Configuration.persist(context, CommonValues.APP_DOWNLOAD_ID, downloadIDString);

            installDownloadedApkFile(uri);
        }
    }

    @Override
    protected int buttonText() {
        // A non-zero resource makes the base class show the button with this text.
        return R.string.updateInformationNonMarketAppButtonNext;
    }

    @Override
    protected int headlineText() {
        return R.string.updateInformationNonMarketAppTitle;
    }

    @Override
    protected String webViewDefaultUri() {
        return "help/default/InstallationInstructions.html";
    }

    @Override
    protected String webViewUriWithRegion() {
        // Build the region specific asset folder name, e.g. en-rUS.
        final StringBuilder localeRegionBuilder = new StringBuilder(Locale.getDefault().toString());
        // Replaces the underscore at index 2, so Locale "en_US" becomes "en-rUS" and the path
        // becomes help/en-rUS/InstallationInstructions.html.
        localeRegionBuilder.replace(2, 3, "-r");
        return "help/" + localeRegionBuilder + "/InstallationInstructions.html";
    }

    @Override
    protected String webViewUriWithLanguageLocale() {
        // For language "en" this gives help/en/InstallationInstructions.html, which the base class
        // tries after the region page.
        return "help/" + Locale.getDefault().getLanguage() + "/InstallationInstructions.html";
    }

    private void installDownloadedApkFile(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set in one call because setData alone clears the type and setType
        // alone clears the data.
        intent.setDataAndType(uri, UiCommonValues.MIME_TYPE_APK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addFlags comes after setFlags, since setFlags replaces every flag set before it; the
        // grant lets the receiving app read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        UiLog.d(LOG_TAG, String.format("Install download from uri=%s", uri));

        startActivity(intent);
    }

    @Override
    protected int contentViewLayout() {
        // The base class looks up btnInstructionsActivity, instructionContentWebView and
        // textViewInstructionHeadline without null checks, so this layout must contain them.
        return R.layout.instructions_layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
