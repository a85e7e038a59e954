/*
 * Exercises AudioMatchingActivity against a registered service. Opening it logs
 * AUDIO_MATCHING_MODULE_LAUNCHED, and signing in with an unknown panelist shows the failure text.
 * The audio switch asks for RECORD_AUDIO, falls back off when refused and turns on once granted.
 * Turning it on stores AudioTrackingUserEnabled and shows an active status, yet does not log
 * AUDIO_MATCHING_STARTED without credentials; turning it off logs AUDIO_MATCHING_STOPPED. A local
 * broadcast receiver records the enabled and disabled actions so the latest one can be compared
 * after each change.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class AudioScreenTest {

    /**
     * host is created per test instance, while standIn is assigned inside the test, so logged must
     * not run before that assignment.
     */
    private final AppHost host = new AppHost();
    private LocalStandIn standIn;

    /**
     * Logged: waiting in the app or already sent.
     */
    private boolean logged(WaypointManager.WaypointType type) {
        // LocalStandIn records are matched on their "waypoint" entry against the enum name;
        // MICROPHONE_ACCESS_REVOKED matches a record whose waypoint value is
        // "MICROPHONE_ACCESS_REVOKED".
        return host.hasWaypoint(type) || standIn.waypoints().stream().anyMatch(waypoint -> type.name().equals(waypoint.get("waypoint")));
    }

    @Test
    public void theSwitchAsksForTheMicrophoneAndAnUnknownPanelistIsRefused() throws Exception {
        standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        host.startRegistered();
        List<String> broadcasts = new ArrayList<>();
        // One filter covers both tracker actions. The receiver appends every action in arrival
        // order, so the last element is the latest change.
        IntentFilter filter = new IntentFilter(ITrackingService.ACTION_AUDIO_TRACKER_ENABLED);
        filter.addAction(ITrackingService.ACTION_AUDIO_TRACKER_DISABLED);
        LocalBroadcastManager.getInstance(host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        AudioMatchingActivity screen = Robolectric.buildActivity(AudioMatchingActivity.class).setup().get();
        assertTrue(logged(WaypointManager.WaypointType.AUDIO_MATCHING_MODULE_LAUNCHED));
        ListView status = screen.findViewById(R.id.audioStatusList);
        // Row 0 of the status list carries the status line, which is checked again after each
        // switch change.
        assertEquals("Status: inactive", status.getAdapter().getItem(0));

        ((EditText) screen.findViewById(R.id.panelistInput)).setText("P999");
        screen.findViewById(R.id.signInButton).performClick();
        TextView result = screen.findViewById(R.id.signInResult);
        // The sign-in answer arrives later, so the test waits for any text before comparing it
        // with audioSignInFailed.
        AppHost.await(() -> result.getText().length() > 0, "the sign-in");
        assertEquals(screen.getString(R.string.audioSignInFailed), result.getText().toString());

        // the microphone permission is asked for; refused, the switch goes back off
        Switch audio = screen.findViewById(R.id.audioSwitch);
        audio.setChecked(true);
        // Checking the switch without the permission triggers a request whose first permission is
        // RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric delivers no answer to the request by itself, so the test calls
        // onRequestPermissionsResult directly with a denial for request code 0.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(audio.isChecked());
        assertTrue(logged(WaypointManager.WaypointType.MICROPHONE_ACCESS_REVOKED));

        // granted: switched on, but not started without credentials
        shadowOf(host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.setChecked(true);
        assertTrue(screen.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).getBoolean("AudioTrackingUserEnabled", false));
        assertEquals("Status: active", status.getAdapter().getItem(0));
        assertFalse(logged(WaypointManager.WaypointType.AUDIO_MATCHING_STARTED));
        // Idling runs the queued main-looper work, so the local broadcast reaches the receiver
        // before the last action is checked.
        AppHost.idle();
        assertEquals(ITrackingService.ACTION_AUDIO_TRACKER_ENABLED, broadcasts.get(broadcasts.size() - 1));

        audio.setChecked(false);
        AppHost.idle();
        assertEquals("Status: inactive", status.getAdapter().getItem(0));
        assertTrue(logged(WaypointManager.WaypointType.AUDIO_MATCHING_STOPPED));
        assertEquals(ITrackingService.ACTION_AUDIO_TRACKER_DISABLED, broadcasts.get(broadcasts.size() - 1));
        standIn.stop();
    }
}
