/*
 * Screen listing the tracking service's pending actions. showPendingActions rebuilds the list each
 * time the service is bound, and picking a row logs a waypoint, opens that action's screen and
 * reports the action to the service as executed. For the VPN, the system's permission intent is
 * placed in this screen's intent and an instruction fragment is pushed. When a later binding finds
 * the permission granted, the grant is logged and reported and the fragment is popped.
 */
package com.soltenix.mobilemonitor.ui.actionrequired;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.RequiredAction;
import com.soltenix.mobilemonitor.service.RequiredActionType;
import com.soltenix.mobilemonitor.service.ServiceWaypointType;
import com.soltenix.mobilemonitor.ui.TrackingSdkReceiver;
import com.soltenix.mobilemonitor.ui.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the actions the meter waits for; the user picks one to take care of it. The VPN
 * permission is asked for with an explanation first.
 */
public class ActionRequiredActivity extends ActionRequiredFeatureActivity {

    /**
     * Kept in the same order as the adapter's rows, so a clicked position indexes the action
     * directly.
     */
    private final List<RequiredAction> pendingActions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set when the VPN permission had to be asked for; the next binding checks it to see whether
     * the permission was granted.
     */
    private boolean vpnPermissionAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setActionBarWithoutIcon(this, "required");
        setContentView(R.layout.actionrequired_layout);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.actionRequiredList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onActionChosen(pendingActions.get(position));
            }
        });
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (TrackingSdkReceiver.ACTION_REQUIRED_ACTION_NOTIFICATION_CLICKED.equals(getIntent().getAction())) {
            mTrackingService.logWaypoint(ServiceWaypointType.ACTION_REQUIRED_NOTIFICATION_OPENED);
            // logged once, not again on a later start of the screen
            getIntent().setAction(null);
        }
        // VpnService.prepare returns null once this app holds the VPN permission; the flag is
        // cleared first, so the grant is logged, reported and popped just once.
        if (vpnPermissionAsked && VpnService.prepare(this) == null) {
            vpnPermissionAsked = false;
            mTrackingService.logWaypoint(ServiceWaypointType.VPN_INSTALLED);
            mTrackingService.executedAction(Collections.singletonList(RequiredActionType.VPN_ACTIVATION_REQUIRED));
            getSupportFragmentManager().popBackStack();
        }
        showPendingActions();
    }

    private void showPendingActions() {
        pendingActions.clear();
        // Cleared and refilled together with the adapter, which keeps positions matching.
        pendingActions.addAll(mTrackingService.getPendingAction());
        adapter.clear();
        for (RequiredAction action : pendingActions) {
            adapter.add(getString(label(action.getActionType())));
        }
        // With nothing left to do, the action-required notification is removed.
        if (pendingActions.isEmpty()) {
            TrackingSdkReceiver.removeActionRequiredNotification(this);
        }
    }

    /**
     * Any type not listed, including accessibility, gets the accessibility label.
     */
    private static int label(final RequiredActionType type) {
        switch (type) {
            case VPN_ACTIVATION_REQUIRED:
                return R.string.actionVpn;
            case APP_USAGE_ACTIVATION_REQUIRED:
                return R.string.actionAppUsage;
            case ADVERTISING_ID_ACTIVATION_REQUIRED:
                return R.string.actionAdvertisingId;
            default:
                return R.string.actionAccessibility;
        }
    }

    private void onActionChosen(final RequiredAction action) {
        switch (action.getActionType()) {
            case VPN_ACTIVATION_REQUIRED:
                mTrackingService.logWaypoint(ServiceWaypointType.VPN_ACTIVATION_OPENED);
                Intent permission = VpnService.prepare(this);
                // A null intent means the permission is already held: no fragment is shown, and
                // the action is still reported below.
                if (permission != null) {
                    vpnPermissionAsked = true;
                    // Stored on this screen's intent under vpnPermissionIntent before the fragment
                    // is pushed into R.id.actionRequiredFragment; its back stack entry is what
                    // onBind pops.
                    getIntent().putExtra("vpnPermissionIntent", permission);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.actionRequiredFragment, new VpnPermissionInstructionFragment())
                            .addToBackStack(null)
                            .commit();
                }
                break;
            case APP_USAGE_ACTIVATION_REQUIRED:
                mTrackingService.logWaypoint(ServiceWaypointType.APP_USAGE_ACTIVATION_OPENED);
                startActivity(action.getIntent());
                break;
            case ACCESSIBILITY_ACTIVATION_REQUIRED:
                mTrackingService.logWaypoint(ServiceWaypointType.ACCESSIBILITY_ACTIVATION_OPENED);
                startActivity(action.getIntent());
                break;
            // Other types, such as the advertising id, log and open nothing here.
            default:
                break;
        }
        // Reported for every type as soon as it is picked, the VPN included, before its permission
        // is granted.
        mTrackingService.executedAction(Collections.singletonList(action.getActionType()));
    }
}
