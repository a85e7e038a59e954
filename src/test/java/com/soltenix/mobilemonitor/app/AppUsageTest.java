package com.soltenix.mobilemonitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.app.appusage.AppUsageTask;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {

    private static boolean pending(ITrackingService tracking, RequiredActionType type) {
        for (RequiredAction action : tracking.getPendingAction()) {
            if (action.getActionType() == type) {
                return true;
            }
        }
        return false;
    }

    private List<String> appStarts(AppHost host) throws Exception {
        List<String> starts = new ArrayList<>();
        for (TraceEvent event : host.eventsOfRun(AppUsageTask.class)) {
            if (event.getEventType() == EventType.APP_START) {
                starts.add(event.getExtraData());
            }
        }
        return starts;
    }

    @Test
    public void appStartsAreLoggedOnceUsageAccessIsGranted() throws Exception {
        AppHost host = new AppHost();
        // as on a device: no usage access until the user grants it
        AppOpsManager appOps = (AppOpsManager) host.app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.app().getPackageName(), AppOpsManager.MODE_IGNORED);
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        ITrackingService tracking = host.startRegistered();
        AppHost.debugAction(((IDebugService) tracking)::updateConfiguration);
        UsageStatsManager usage = (UsageStatsManager) host.app().getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(usage).addEvent("com.example.game", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        // without usage access: nothing is logged and the access is asked for
        assertTrue(appStarts(host).isEmpty());
        assertTrue(pending(tracking, RequiredActionType.APP_USAGE_ACTIVATION_REQUIRED));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(!pending(tracking, RequiredActionType.APP_USAGE_ACTIVATION_REQUIRED));
        assertEquals(WaypointManager.WaypointType.APP_USAGE_ACCESS_GRANTED, lastWaypoint(host));

        shadowOf(usage).addEvent("com.example.game", System.currentTimeMillis() - 20, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.example.game", System.currentTimeMillis() - 10, UsageEvents.Event.MOVE_TO_FOREGROUND);
        List<String> starts = appStarts(host);
        assertEquals(starts.toString(), 1, starts.size());
        assertTrue(starts.get(0), starts.get(0).startsWith("com.example.game,,"));
        standIn.stop();
    }

    private static WaypointManager.WaypointType lastWaypoint(AppHost host) {
        List<WaypointManager.Waypoint> all = WaypointManager.getInstance(host.app()).getAll();
        return all.get(all.size() - 1).type;
    }
}
