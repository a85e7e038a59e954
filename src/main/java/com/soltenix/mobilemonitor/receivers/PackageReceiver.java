/*
 * Relays each received broadcast unfiltered to GacelaService as a started-service intent with the
 * same action, extras and data.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltenix.mobilemonitor.services.GacelaService;

public final class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intent newIntent = new Intent(context, GacelaService.class);
        newIntent.setAction(intent.getAction());
        newIntent.putExtras(intent);
        newIntent.setData(intent.getData());
        context.startService(newIntent);
    }
}
