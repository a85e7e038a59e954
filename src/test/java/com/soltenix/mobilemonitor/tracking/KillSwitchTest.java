/*
 * Checks that a newer configuration carrying KILLSWITCH=1 moves tracking to the KILLED state,
 * persists KILLED and records the kill waypoint, and that no task stays scheduled. The
 * configuration is the stub file renamed to version 3 with the flag appended. The test lets the
 * tracking queue run what it holds before it checks the scheduler.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.tasks.TaskSchedulerImpl;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchTest {

    private LocalStandIn standIn;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        standIn = LocalStandIn.start();
        host.useStandIn(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theKillSwitchOfANewConfigurationKillsTheTracking() throws Exception {
        final IDebugService debug = (IDebugService) host.startRegistered();
        String config = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/standin/data/Android_Gacela_v_1_0_0_2_config")));
        // The version is raised so the file counts as newer than the loaded one, and the flag is
        // appended as its own line.
        standIn.setConfig(config.replace("v_1_0_0_2", "v_1_0_0_3") + "KILLSWITCH=1\n");

        // The action's return value is not checked; the state change awaited next is the result
        // that counts.
        AppHost.debugAction(debug::updateConfiguration);
        host.awaitState((com.soltenix.mobilemonitor.service.tracking.ITrackingService) debug, State.KILLED);
        assertTrue(Configuration.getBooleanSetting("KILLED"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.KILL_SIGNAL_RECEIVED));
        // what the tracking queue held before the kill has run, the configuration's
        // re-scheduling included: no task is scheduled again
        final boolean[] queueRan = new boolean[1];
        ((TrackingManager) debug).getQueue().post(() -> queueRan[0] = true);
        // The one-element array lets the posted lambda set a flag the await can read.
        AppHost.await(() -> queueRan[0], "the tracking queue");
        // An empty task list after the queue has run shows that the kill outlasted any
        // re-scheduling that was already queued.
        assertTrue(TaskSchedulerImpl.getInstance(host.app()).emptyTaskList());
    }
}
