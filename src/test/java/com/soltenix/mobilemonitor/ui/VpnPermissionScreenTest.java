package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

import standin.LocalStandIn;
import vinny.vpn.VinnyVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnPermissionScreenTest {

    @Test
    public void theVpnPermissionIsExplainedAskedForAndTheVpnStartsOnceGiven() throws Exception {
        AppHost host = new AppHost();
        Intent permission = new Intent("android.net.vpn.PERMISSION");
        ShadowVpnService.setPrepareResult(permission);
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        ITrackingService tracking = host.startRegistered();

        ActivityController<ActionRequiredActivity> controller = Robolectric.buildActivity(ActionRequiredActivity.class).setup();
        ActionRequiredActivity screen = controller.get();
        AppHost.idle();
        List<RequiredAction> pending = tracking.getPendingAction();
        int vpn = 0;
        while (pending.get(vpn).getActionType() != RequiredActionType.VPN_ACTIVATION_REQUIRED) {
            vpn++;
        }
        shadowOf((ListView) screen.findViewById(R.id.actionRequiredList)).performItemClick(vpn);
        AppHost.idle();
        screen.findViewById(R.id.continueButton).performClick();
        assertEquals(permission.getAction(), shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        // the user allows it in the system's dialog and comes back
        ShadowVpnService.setPrepareResult(null);
        controller.pause().stop().restart().start().resume();
        AppHost.await(VinnyVpnService::isEstablished, "the VPN");
        assertTrue(tracking.getPendingAction().stream().noneMatch(action -> action.getActionType() == RequiredActionType.VPN_ACTIVATION_REQUIRED));
        standIn.stop();
    }
}
