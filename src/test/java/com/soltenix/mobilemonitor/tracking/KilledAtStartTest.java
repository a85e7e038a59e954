/*
 * Checks that a device persisted as KILLED starts in the KILLED state even when it is also
 * registered and paused, and that DefaultActivity then starts KillSwitchActivity. The settings are
 * persisted before the host starts so that startup reads them.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.DefaultActivity;
import com.soltenix.mobilemonitor.ui.KillSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilledAtStartTest {

    @Test
    public void aKilledDeviceStaysKilledAndShowsTheKillSwitchScreen() {
        AppHost host = new AppHost();
        // killed before, registered and paused: the kill switch is checked first
        Configuration.persist(host.app(), "KILLED", true);
        Configuration.persist(host.app(), "VALIDREGISTRATION", true);
        Configuration.persist(host.app(), "KEY_IS_PAUSE_TRACKING", true);

        // The plain start, not the registered one: registration here comes only from the persisted
        // VALIDREGISTRATION flag.
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.KILLED);

        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // Peeking leaves the started intent in place, so the next line's get returns the same one.
        AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null, "the kill-switch screen");
        assertEquals(KillSwitchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
