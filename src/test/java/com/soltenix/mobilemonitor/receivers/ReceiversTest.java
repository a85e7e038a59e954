package com.soltenix.mobilemonitor.receivers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.services.GacelaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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

        // a registered device's start brings up the GacelaService, which takes the package and
        // battery broadcasts its receivers hand on
        Configuration.persist(app, "VALIDREGISTRATION", true);
        host.awaitState(host.start(), State.RUNNING);
        GacelaService gacela = host.runStarted(GacelaService.class);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        AppHost.idle();
        Intent forwarded;
        while ((forwarded = shadowOf(app).getNextStartedService()) != null) {
            gacela.onStartCommand(forwarded, 0, 2);
        }
        List<String> events = new ArrayList<>();
        for (TraceEvent event : EventManagerImpl.getInstance(app).getCurrentlyTrackedEvents()) {
            events.add(event.toCsvLine());
        }
        assertTrue(events.toString(), events.stream().anyMatch(line -> line.endsWith(",01,INFO," + Intent.ACTION_PACKAGE_ADDED + " com.example.new,")));
        // 10 % is below the default threshold of 20 %: the audio SDK stops measuring
        assertTrue(MWSdkMonitor.isBelowBatThreshold);
    }
}
