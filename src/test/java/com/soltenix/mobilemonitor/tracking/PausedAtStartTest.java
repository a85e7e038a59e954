/*
 * Checks that a persisted pause whose end time has already passed does not survive a restart. The
 * service starts in the RUNNING state, the pause flag is cleared, and the pause keys in
 * mediaStatePrefs are removed.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PausedAtStartTest {

    @Test
    public void aPauseDoesNotOutliveARestart() {
        AppHost host = new AppHost();
        Configuration.persist(host.app(), "VALIDREGISTRATION", true);
        Configuration.persist(host.app(), "KEY_IS_PAUSE_TRACKING", true);
        SharedPreferences pause = host.app().getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
        // cd_end is set 1 ms in the past, so the pause has ended by the time the service starts.
        pause.edit().putLong("cd_end", System.currentTimeMillis() - 1).putBoolean("digital paused", true).commit();

        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.RUNNING);
        assertFalse(Configuration.getBooleanSetting("KEY_IS_PAUSE_TRACKING"));
        // Both keys must be gone, not merely set to false or an old time.
        assertFalse(pause.contains("cd_end") || pause.contains("digital paused"));
    }
}
