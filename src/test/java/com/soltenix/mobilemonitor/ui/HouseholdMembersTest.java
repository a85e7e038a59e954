/*
 * Checks three cases in which HouseholdMembersActivity hides the member list and shows a message:
 * an empty household, a server that does not know the device, and no server at all. Registration
 * uses "XYZ789". The backend URL is then pointed at a second LocalStandIn, and finally that one is
 * stopped, with a fresh screen opened after each change.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.ui.householdmembers.HouseholdMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class HouseholdMembersTest {

    /**
     * Builds a new activity on every call so the fetch runs again against the current backend. The
     * given text must turn VISIBLE while the RecyclerView stays GONE.
     */
    private static void awaitShown(int textId) {
        HouseholdMembersActivity members = Robolectric.buildActivity(HouseholdMembersActivity.class).setup().get();
        AppHost.await(() -> members.findViewById(textId).getVisibility() == View.VISIBLE, "the answer");
        assertEquals(View.GONE, members.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void anEmptyHouseholdAnUnknownDeviceAndNoServerEachHaveTheirText() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        host.startRegistered("XYZ789");
        Robolectric.buildActivity(DefaultActivity.class).setup();
        AppHost.idle();

        awaitShown(R.id.noMembersText);

        // a server that has not registered this device
        standIn.stop();
        LocalStandIn other = LocalStandIn.start();
        // Saving the second instance's "/api/" URL as PANELBACKENDURL sends the next screen's
        // request to it.
        Configuration.persist(host.app(), "PANELBACKENDURL", other.url("/api/"));
        awaitShown(R.id.deviceIdNotFoundText);

        other.stop();
        // With the second instance stopped the request cannot be answered, which must show
        // errorRetrievingText.
        awaitShown(R.id.errorRetrievingText);
    }
}
