package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.debug.IDebugService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void downloadsValidatesAndLoadsTheConfiguration() {
        final IDebugService debug = (IDebugService) host.startRegistered();

        assertNull(AppHost.debugAction(debug::updateConfiguration));
        assertTrue(Configuration.isConfigured());
        assertEquals("Android_Gacela_v_1_0_0_2_config", Configuration.getConfigurationFilename());
        assertEquals("U1", Configuration.getSetting("GFKUID"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.CONFIGURED));

        // an invalid newer configuration is refused and the one in use stays
        standIn.setConfig("CONFIGVERSION=Android_Gacela_v_1_0_0_3_config\nGFKUID=U9\n");
        String error = AppHost.debugAction(debug::updateConfiguration);
        assertNotNull(error);
        assertTrue(error, error.contains("obviously not found"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.CONFIGURATION_FAILED));
        assertEquals("U1", Configuration.getSetting("GFKUID"));
    }
}
