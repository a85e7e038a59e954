/*
 * Follows the help path from the main screen. Menu item 1 opens HelpActivity with its web content,
 * and the right-hand button switches to the about view showing household id, device id and
 * version. The licence link shows the third-party notices, back returns to the about view, and the
 * household link opens HouseholdMembersActivity. The next helper, also used by MainScreenMenuTest,
 * takes the intent a screen started and builds the target from it, since Robolectric records
 * started activities without launching them. The configuration is fetched first so GFKHHID holds
 * "HH1" for the about view.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.ui.householdmembers.HouseholdMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    /**
     * Starts the activity that the screen started last, as the system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so each start can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void helpShowsTheIdsTheLicencesAndTheHousehold() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        host.startRegistered();
        // the service that the registration started fetches the configuration
        host.runStarted(GacelaService.class);
        // GFKHHID turning "HH1" shows that the configuration fetch completed before the main
        // screen is built.
        AppHost.await(() -> "HH1".equals(Configuration.getSetting("GFKHHID")), "the configuration");
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        AppHost.idle();

        shadowOf(main).clickMenuItem(1);
        HelpActivity help = next(main, HelpActivity.class);
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpContentWebView).getVisibility());

        help.findViewById(R.id.btnHelpRight).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpContentUserLayout).getVisibility());
        assertEquals("HH1", text(help, R.id.textViewHelpHouseholdId));
        assertEquals(CommonUtils.getFmsId(help), text(help, R.id.textViewHelpDeviceId));
        assertEquals(CommonUtils.getAppVersion(help), text(help, R.id.textViewHelpVersion));

        help.findViewById(R.id.textViewLicenceAgreementLink).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpAboutLicenceScrollView).getVisibility());
        assertTrue(text(help, R.id.textView3rdPartyLibs).startsWith(help.getString(R.string.copyright_gson)));
        // back: from the licences to the about view
        help.onBackPressed();
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpContentUserLayout).getVisibility());

        help.findViewById(R.id.textViewHouseholdMemberLink).performClick();
        HouseholdMembersActivity members = next(help, HouseholdMembersActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        AppHost.await(() -> list.getAdapter() != null, "the household members");
        // Robolectric gives the RecyclerView no size, so measuring it and laying it out in a
        // 1000-pixel square makes it create rows; without this getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The household returned for this registration has two members, and the first row must be
        // "Anna".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.memberName)).getText().toString());
        standIn.stop();
    }
}
