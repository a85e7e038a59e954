/*
 * Walks the options menu of DefaultActivity in a registered app by item id. Item 2 opens the
 * privacy policy from assets, 3 and 4 start the audio and debug screens, and 7 opens the wireless
 * settings, copies "dns.google" to the clipboard and logs PRIVATE_DNS_OPENED. Only the policy
 * screen is actually built, through HelpScreenTest.next. The others are checked by the component
 * or action of the intent they started.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.webkit.WebView;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.ui.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenMenuTest {

    @Test
    public void theMenuOpensThePolicyTheScreensAndThePrivateDnsPage() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        host.startRegistered();
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        AppHost.idle();

        shadowOf(main).clickMenuItem(2);
        // next takes the policy intent off the started-activity queue, so the following reads see
        // only the starts from later items.
        PrivacyPolicyActivity policy = HelpScreenTest.next(main, PrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/policy/default/PrivacyPolicy.html",
                shadowOf((WebView) policy.findViewById(R.id.privacyPolicyContentWebView)).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(3);
        assertEquals(AudioMatchingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(4);
        assertEquals(DebugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(7);
        // The settings page is a system screen rather than an app component, so it is checked by
        // its action alone.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host.app()).getNextStartedActivity().getAction());
        assertEquals("dns.google", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.PRIVATE_DNS_OPENED));
        standIn.stop();
    }
}
