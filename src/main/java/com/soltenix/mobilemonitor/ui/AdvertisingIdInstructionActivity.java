/*
 * Supplies the help-page asset paths, headline, button text and layout to the inherited
 * instruction screen. On the button press it opens the ads privacy settings or, where no app
 * handles that action, the general settings.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Intent;
import android.provider.Settings;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.ServiceWaypointType;

import java.util.Locale;

/**
 * Explains how to allow the advertising id and opens the ads settings.
 */
public final class AdvertisingIdInstructionActivity extends InstructionsActivity {

    static final String ACTION_ADS_SETTINGS = "com.google.android.gms.settings.ADS_PRIVACY";

    /**
     * Logs the waypoint only while bound to the tracking service, then starts the settings screen
     * and finishes, so this screen is gone from the back stack.
     */
    @Override
    protected void buttonPressedEvent() {
        if (mBound) {
            mTrackingService.logWaypoint(ServiceWaypointType.ADVERTISING_ID_ACTIVATION_OPENED);
        }
        Intent intent = new Intent(ACTION_ADS_SETTINGS);
        // resolveActivity returns null when no installed app handles the ads action, and
        // startActivity would throw for it, so the general settings page is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected int buttonText() {
        return R.string.advertisingIdButton;
    }

    @Override
    protected int headlineText() {
        return R.string.advertisingIdTitle;
    }

    @Override
    protected String webViewDefaultUri() {
        return "help/default/AdvertisingIdInstructions.html";
    }

    @Override
    protected String webViewUriWithRegion() {
        // Turns the locale string into a resource-style region folder by swapping the underscore
        // at index 2: "de_DE" becomes "de-rDE", giving help/de-rDE/AdvertisingIdInstructions.html.
        final StringBuilder localeRegionBuilder = new StringBuilder(Locale.getDefault().toString());
        localeRegionBuilder.replace(2, 3, "-r");
        return "help/" + localeRegionBuilder + "/AdvertisingIdInstructions.html";
    }

    @Override
    protected String webViewUriWithLanguageLocale() {
        return "help/" + Locale.getDefault().getLanguage() + "/AdvertisingIdInstructions.html";
    }

    @Override
    protected int contentViewLayout() {
        return R.layout.instructions_layout;
    }
}
