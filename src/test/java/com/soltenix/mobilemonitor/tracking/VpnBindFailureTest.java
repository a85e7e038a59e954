/*
 * Checks that tracking still reaches RUNNING when the VinnyVpnService component cannot be bound;
 * Robolectric is told to refuse the bind, and the state is read straight after startRegistered.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.service.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;
import vinny.vpn.VinnyVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnBindFailureTest {

    @Test
    public void theTrackingRunsWhenTheVpnLibraryCannotBeBound() throws Exception {
        AppHost host = new AppHost();
        // Set before startRegistered so that any bind made while starting fails.
        shadowOf(host.app()).declareComponentUnbindable(new ComponentName(host.app(), VinnyVpnService.class));
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        assertEquals(State.RUNNING, host.startRegistered().getState());
        standIn.stop();
    }
}
