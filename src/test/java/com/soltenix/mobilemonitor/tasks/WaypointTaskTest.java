/*
 * Checks that WaypointTask sends stored waypoints to the LocalStandIn and removes them locally
 * only after the send went through. A waypoint whose message holds an '&' is sent and its received
 * fields are checked. Then, with the LocalStandIn stopped, a second waypoint with a null message
 * stays stored.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class WaypointTaskTest {

    @Test
    public void aWaypointIsRemovedOnlyOnceTheServiceTookIt() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        WaypointManager waypoints = WaypointManager.getInstance(host.app());
        // The '&' must arrive unchanged in the received message field.
        waypoints.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_DNS_OPENED, "dns & more"));

        host.runTask(WaypointTask.class);
        assertTrue(waypoints.getAll().isEmpty());
        Map<String, String> sent = standIn.waypoints().get(0);
        assertEquals("PRIVATE_DNS_OPENED", sent.get("waypoint"));
        assertEquals("dns & more", sent.get("message"));
        // The software name sent is the configuration name without its "_2_config" ending.
        assertEquals("Android_Gacela_v_1_0_0", sent.get("softwareName"));

        standIn.stop();
        waypoints.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_DNS_CANCELLED, null));
        host.runTask(WaypointTask.class);
        // The waypoint that could not be sent is still the only one stored.
        assertEquals(1, waypoints.getAll().size());
    }
}
