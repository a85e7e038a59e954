/*
 * Drives the required-action flow in Robolectric. A registered tracking service reports pending
 * actions, and the accessibility action clears once the secure setting lists the app's service.
 * ActionRequiredTask then posts a notification; opening it builds ActionRequiredActivity, whose
 * list must match the pending actions, and its delete intent is passed to
 * ActionRequiredHandlerService. The pending helper turns the service's actions into their types so
 * membership and position can be checked. Order matters: the VPN prepare result and
 * ADID_REPEATING_MESSAGE_ENABLED are set before startRegistered, and the notification's intents
 * exist only after the task has run.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredTask;
import com.soltenix.mobilemonitor.ui.AdvertisingIdInstructionActivity;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredActivity;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequiredActionsTest {

    /**
     * Maps each pending RequiredAction to its type in the order getPendingAction returns them, so
     * indexOf gives an action's row. It is called afresh at every use, so each assertion sees the
     * current state.
     */
    private static List<RequiredActionType> pending(ITrackingService tracking) {
        List<RequiredActionType> types = new ArrayList<>();
        for (RequiredAction action : tracking.getPendingAction()) {
            types.add(action.getActionType());
        }
        return types;
    }


    @Test
    public void pendingActionsAreNotifiedListedAndResolved() throws Exception {
        AppHost host = new AppHost();
        // A null prepare result makes the shadowed VpnService.prepare report that no permission
        // dialog is needed.
        ShadowVpnService.setPrepareResult(null);
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        Configuration.persist(host.app(), "ADID_REPEATING_MESSAGE_ENABLED", true);
        ITrackingService tracking = host.startRegistered();

        // no Play services: the advertising id counts as limited
        assertTrue(pending(tracking).contains(RequiredActionType.ADVERTISING_ID_ACTIVATION_REQUIRED));
        assertTrue(pending(tracking).contains(RequiredActionType.ACCESSIBILITY_ACTIVATION_REQUIRED));
        // Writing "<package>/.Service" into ENABLED_ACCESSIBILITY_SERVICES is what the next check
        // reads. Without it the accessibility action stays pending and
        // ACCESSIBILITY_ACCESS_GRANTED is not logged.
        Settings.Secure.putString(host.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                host.app().getPackageName() + "/.Service");
        assertFalse(pending(tracking).contains(RequiredActionType.ACCESSIBILITY_ACTIVATION_REQUIRED));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.ACCESSIBILITY_ACCESS_GRANTED));

        // the check finds actions pending: the notification
        host.runTask(ActionRequiredTask.class);
        NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after runTask returns, so the test polls for id 42
        // instead of reading it at once.
        AppHost.await(() -> shadowOf(notifications).getNotification(42) != null, "the notification");
        Notification notification = shadowOf(notifications).getNotification(42);

        // tapped: the screen lists the actions; the advertising id action opens its instructions
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        ActionRequiredActivity screen = Robolectric.buildActivity(ActionRequiredActivity.class, opened).setup().get();
        // Waits until the row count equals the pending count; for example, with two pending
        // actions the list must show two rows.
        AppHost.await(() -> ((ListView) screen.findViewById(R.id.actionRequiredList)).getCount() == pending(tracking).size(), "the list");
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.ACTION_REQUIRED_NOTIFICATION_OPENED));
        ListView list = screen.findViewById(R.id.actionRequiredList);
        // The action's index in the pending list is used as its row position, which matches only
        // while the adapter keeps the service's order.
        int adId = pending(tracking).indexOf(RequiredActionType.ADVERTISING_ID_ACTIVATION_REQUIRED);
        shadowOf(list).performItemClick(adId);
        assertEquals(AdvertisingIdInstructionActivity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());

        // swiped away: the dismissal is logged
        Intent dismissed = shadowOf(notification.deleteIntent).getSavedIntent();
        Robolectric.buildService(ActionRequiredHandlerService.class, dismissed).create().startCommand(0, 1);
        AppHost.await(() -> host.hasWaypoint(WaypointManager.WaypointType.ACTION_REQUIRED_NOTIFICATION_DISMISSED), "the dismissal");
        standIn.stop();
    }
}
