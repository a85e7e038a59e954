/*
 * Records the wall-clock time of a boot-completed broadcast in the tracking-service preferences. A
 * null intent is ignored.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.soltenix.mobilemonitor.common.CommonValues;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            // Remember when the device finished booting
            SharedPreferences settings = context.getSharedPreferences(CommonValues.PREFS_TRACKING_SERVICE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(CommonValues.PREFS_KEY_LAST_BOOT_COMPLETED_TIMESTAMP, System.currentTimeMillis());
            // apply writes in the background, so the receiver returns without waiting for the
            // disk.
            editor.apply();
        }
    }
}
