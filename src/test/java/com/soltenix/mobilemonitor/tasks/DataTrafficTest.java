/*
 * Checks that the data traffic watch logs network traffic events while tracking runs and logs none
 * once tracking is paused. A registered tracking service is started against a LocalStandIn and the
 * configuration is pulled through the debug interface. The test then filters the events of a
 * DataTrafficWatchTask run, once before and once after the pause.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataTrafficTest {

    /**
     * Runs DataTrafficWatchTask through the host and keeps only the extra data of its
     * DATA_TRAFFIC_NETWORK events. Other event types are dropped, so an empty list means the run
     * logged no traffic at all.
     */
    private List<String> trafficEvents(AppHost host) throws Exception {
        List<String> traffic = new ArrayList<>();
        for (TraceEvent event : host.eventsOfRun(DataTrafficWatchTask.class)) {
            if (event.getEventType() == EventType.DATA_TRAFFIC_NETWORK) {
                traffic.add(event.getExtraData());
            }
        }
        return traffic;
    }

    @Test
    public void trafficIsLoggedWhileRunningAndNotWhilePaused() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        ITrackingService tracking = host.startRegistered();
        AppHost.debugAction(((IDebugService) tracking)::updateConfiguration);
        // The traffic setting must be on after the configuration update, or the running phase
        // below would check nothing.
        assertTrue(Configuration.getBooleanSetting("IS_TRACKING_ALLOWED_FOR_E23"));

        List<String> running = trafficEvents(host);
        // Exactly two lines are expected, cell before WLAN. The list itself is the failure
        // message, so a mismatch shows what was logged.
        assertTrue(running.toString(), running.size() == 2
                && running.get(0).contains(",CELL Network,") && running.get(1).contains(",WLAN Network,"));

        tracking.startPauseTracking(DefaultActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        host.awaitState(tracking, State.PAUSED);
        // the traffic up to the pause was logged when it began, before the setting went off
        AppHost.await(() -> !Configuration.getBooleanSetting("IS_TRACKING_ALLOWED_FOR_E23"), "the traffic tracking off");
        // The returned events are ignored; the call is made for its effect on the event manager
        // before the next watch run is checked.
        EventManagerImpl.getInstance(host.app()).getCurrentlyTrackedEvents();
        assertTrue(trafficEvents(host).isEmpty());
        standIn.stop();
    }
}
