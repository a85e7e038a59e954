/*
 * Forwards a battery broadcast to GacelaService only when its level extra differs from the last
 * one this receiver object saw.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.soltenix.mobilemonitor.services.GacelaService;

/**
 * Forwards battery broadcasts to GacelaService whenever the battery level changed.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    /**
     * -1 means no level seen yet. The value is kept per receiver object, so it only persists while
     * the same instance handles broadcasts.
     */
    private int lastBatteryLevel = -1;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // skip every event if battery value did not change
        int currBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // For levels 50, 50, 51, the first and third are forwarded. A missing extra reads as -1
        // and resets the state, so the next broadcast is forwarded too.
        if (lastBatteryLevel == -1 || lastBatteryLevel != currBatteryLevel) {
            lastBatteryLevel = currBatteryLevel;
            Intent newIntent = new Intent(context, GacelaService.class);
            newIntent.setAction(intent.getAction());
            newIntent.putExtras(intent);
            newIntent.setData(intent.getData());
            context.startService(newIntent);
        }
    }
}
