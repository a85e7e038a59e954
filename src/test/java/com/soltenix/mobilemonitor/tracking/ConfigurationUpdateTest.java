/*
 * Walks through three configuration updates fetched from the LocalStandIn through the debug
 * interface. The first configures the device, an invalid newer one is refused, and a valid newer
 * one replaces it. After each step the test checks the loaded file name, the GFKUID setting, the
 * waypoints recorded and the task scheduling that follows.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.tasks.BlueToothWatchTask;
import com.soltenix.mobilemonitor.tasks.ConfigurationTask;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tasks.TaskSchedulerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationUpdateTest {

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
    public void downloadsValidatesAndLoadsTheConfiguration() throws Exception {
        final IDebugService debug = (IDebugService) host.startRegistered();
        final TaskScheduler scheduler = TaskSchedulerImpl.getInstance(host.app());
        // Captured before any update so the observer can tell the ConfigurationTask of the
        // unconfigured start from one created afterwards.
        final ServiceTask unconfigured = scheduler.getTask(ConfigurationTask.class);
        // A one-element array because the observer lambda can only capture effectively final
        // variables.
        final boolean[] rescheduledRan = new boolean[1];
        // The |= keeps the flag set once a new ConfigurationTask has run, so later reports of
        // other tasks cannot clear it.
        scheduler.addTaskObserver(task -> rescheduledRan[0] |= task instanceof ConfigurationTask && task != unconfigured);

        assertNull(AppHost.debugAction(debug::updateConfiguration));
        assertTrue(Configuration.isConfigured());
        assertEquals("Android_Gacela_v_1_0_0_2_config", Configuration.getConfigurationFilename());
        assertEquals("U1", Configuration.getSetting("GFKUID"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.CONFIGURED));
        // the tasks of the unconfigured start are scheduled again: the new configuration task's
        // first run
        AppHost.await(() -> rescheduledRan[0], "the tasks scheduled again");

        // an invalid newer configuration is refused and the one in use stays
        standIn.setConfig("CONFIGVERSION=Android_Gacela_v_1_0_0_3_config\nGFKUID=U9\n");
        // The two-line configuration is newer by name but lacks the rest of a real file, so it
        // must be refused with an error.
        String error = AppHost.debugAction(debug::updateConfiguration);
        assertNotNull(error);
        assertTrue(error, error.contains("obviously not found"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.CONFIGURATION_FAILED));
        // GFKUID is still U1, so nothing of the refused file was applied.
        assertEquals("U1", Configuration.getSetting("GFKUID"));

        // a newer one laid out like the stand-in's own is loaded, and the tasks are scheduled
        // again by it: the switched-off Bluetooth events are no longer watched
        standIn.setConfig(new String(Files.readAllBytes(Paths.get("stubs/standin/data/Android_Gacela_v_1_0_0_2_config")), StandardCharsets.UTF_8)
                .replace("v_1_0_0_2", "v_1_0_0_3").replace("GFKUID=U1", "GFKUID=U2").replace("E05_BLUETOOTH_STATUS=1", "E05_BLUETOOTH_STATUS=0"));
        // This file is the stub file renamed from version 2 to 3, with the user changed from U1 to
        // U2 and E05_BLUETOOTH_STATUS from 1 to 0. If any of those strings were missing, its
        // replace would change nothing.
        assertNull(AppHost.debugAction(debug::updateConfiguration));
        assertEquals("Android_Gacela_v_1_0_0_3_config", Configuration.getConfigurationFilename());
        assertEquals("U2", Configuration.getSetting("GFKUID"));
        // The removal happens when the tasks are scheduled again after the load, so the test waits
        // for it rather than checking at once.
        AppHost.await(() -> !scheduler.exists(BlueToothWatchTask.class), "the Bluetooth task removed");
    }
}
