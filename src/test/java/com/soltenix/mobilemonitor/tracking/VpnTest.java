/*
 * Follows VinnyVpnService through the tracking life cycle. With VPN consent already given,
 * registration brings the VPN up, pausing tears it down and resuming brings it back, while
 * VPN_ACTIVATION_REQUIRED stays off the pending list. The last recorded VPN call must carry the
 * number of UnsupportedVpnAppsList package names as its disallowed count. Withdrawing consent then
 * makes the action pending and records a "stop" call.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

import standin.LocalStandIn;
import vinny.vpn.VinnyVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    /**
     * Only the VPN action type counts; any other pending action is ignored.
     */
    private static boolean vpnActionPending(ITrackingService tracking) {
        for (RequiredAction action : tracking.getPendingAction()) {
            if (action.getActionType() == RequiredActionType.VPN_ACTIVATION_REQUIRED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theVpnFollowsTheTrackingAndAsksForItsPermission() throws Exception {
        AppHost host = new AppHost();
        // the user allowed the app's VPN before
        ShadowVpnService.setPrepareResult(null);
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        ITrackingService tracking = host.startRegistered();
        AppHost.await(VinnyVpnService::isEstablished, "the VPN");
        assertFalse(vpnActionPending(tracking));
        List<String> calls = VinnyVpnService.getCalls();
        // The last recorded call must end with "disallowed=N", where N is the length of
        // getPackageNames(); a list of 3 names needs the suffix "disallowed=3". calls.toString()
        // is the failure message, so the whole call log is shown when this check fails.
        assertTrue(calls.toString(), calls.get(calls.size() - 1).endsWith("disallowed=" +
                new com.soltenix.mobilemonitor.tracking.vpn.UnsupportedVpnAppsList(host.app()).getPackageNames().length));

        // Pausing must reach PAUSED and take the VPN down; both are polled because neither is
        // complete when the call returns.
        tracking.startPauseTracking(DefaultActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        host.awaitState(tracking, State.PAUSED);
        AppHost.await(() -> !VinnyVpnService.isEstablished(), "the VPN to stop");

        tracking.stopPauseTracking();
        AppHost.await(VinnyVpnService::isEstablished, "the VPN again");

        // without the user's permission the VPN is a required action
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PERMISSION"));
        assertTrue(vpnActionPending(tracking));
        // The entry at index calls.size() must be "stop", so the lost consent leads the VPN
        // service to record a stop.
        assertEquals("stop", VinnyVpnService.getCalls().get(calls.size()));
        standIn.stop();
    }
}
