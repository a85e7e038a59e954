/*
 * Builds the five "label: value" rows of the audio status list, in a fixed order: the stored
 * switch choice as active or inactive, the measurement start, the measurement end, the last
 * transfer's time and status, and the current user from SdkUtils.
 */
package com.soltenix.mobilemonitor.ui.audiotracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.SdkUtils;

/**
 * The rows of the audio tracking screen: the SDK's status, measurement period, last transfer and
 * panelist.
 */
public final class AudioTrackingStatus {

    private AudioTrackingStatus() {
    }

    public static List<String> rows(final Context context) {
        // Reads the same preference file and key that the audio tracking switch writes; unset
        // means inactive.
        boolean enabled = context.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE)
                .getBoolean("AudioTrackingUserEnabled", false);
        List<String> rows = new ArrayList<>();
        rows.add(AppHelper.itemLabel("finger_printing_status") + ": " + (enabled ? "active" : "inactive"));
        rows.add(AppHelper.itemLabel("start_date") + ": " + SdkUtils.getStartMeasuringDateTime());
        rows.add(AppHelper.itemLabel("end_date") + ": " + SdkUtils.getStopMeasuringDateTime());
        // Time and status come from SdkUtils' static fields, joined by one space.
        rows.add(AppHelper.itemLabel("last_transfer") + ": " + SdkUtils.lastTransferDateTime + " " + SdkUtils.lastTransferStatus);
        rows.add(AppHelper.itemLabel("panelist_id") + ": " + SdkUtils.getCurrentUser());
        return rows;
    }
}
