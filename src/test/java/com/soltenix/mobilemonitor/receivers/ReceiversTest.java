package com.soltenix.mobilemonitor.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.services.GacelaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import unnamed.MWSdkMonitor;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void bootShutdownPackageAndBatteryBroadcasts() throws Exception {
        AppHost host = new AppHost();
        android.app.Application app = host.app();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppHost.idle();
        assertTrue(app.getSharedPreferences("com.soltenix.mobilemonitor.Tracking_Service_Prefs", Context.MODE_PRIVATE)
                .getLong("LAST_BOOT_COMPLETED_TIMESTAMP", 0) > 0);

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN).setPackage(app.getPackageName()));
        AppHost.idle();
        boolean marker = false;
        for (String file : app.fileList()) {
            marker |= file.startsWith("shut");
        }
        assertTrue(marker);

        // the GacelaService takes the package and battery broadcasts its receivers hand on
        ServiceController<GacelaService> gacela = Robolectric.buildService(GacelaService.class).create();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        AppHost.idle();
        Intent forwarded;
        while ((forwarded = shadowOf(app).getNextStartedService()) != null) {
            gacela.withIntent(forwarded).startCommand(0, 2);
        }
        List<TraceEvent> events = EventManagerImpl.getInstance(app).getCurrentlyTrackedEvents();
        assertEquals(1, events.size());
        assertTrue(events.get(0).toCsvLine(), events.get(0).toCsvLine().endsWith(",01,INFO," + Intent.ACTION_PACKAGE_ADDED + " com.example.new,"));
        // 10 % is below the default threshold of 20 %: the audio SDK stops measuring
        assertTrue(MWSdkMonitor.isBelowBatThreshold);
    }
}
