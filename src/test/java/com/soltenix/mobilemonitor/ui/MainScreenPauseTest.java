/*
 * Takes a fifteen-minute pause from the main screen and checks both ways it ends. The pause button
 * opens a dialog whose fifteen-minute choice moves tracking to PAUSED and stores the end time as
 * cd_end in mediaStatePrefs, and the resume button returns tracking to RUNNING. A second pause is
 * then left to run out with the screen destroyed. Advancing the clock fifteen minutes must bring
 * back RUNNING and remove cd_end, so the expiry does not depend on the activity.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenPauseTest {

    @Test
    public void aPauseOfFifteenMinutesIsTakenAndResumed() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        ITrackingService tracking = host.startRegistered();
        ActivityController<DefaultActivity> controller = Robolectric.buildActivity(DefaultActivity.class).setup();
        DefaultActivity screen = controller.get();
        AppHost.idle();

        screen.findViewById(R.id.pauseButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taken just before the choice is clicked, so it is the lower bound for the stored end
        // time.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.dialog_fifteen_minutes).performClick();
        host.awaitState(tracking, State.PAUSED);
        long end = screen.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).getLong("cd_end", 0);
        // 900000 ms is fifteen minutes; with before at 1000 and the current time at 1050, cd_end
        // must lie between 901000 and 901050.
        assertTrue(end >= before + 900000 && end <= System.currentTimeMillis() + 900000);
        AppHost.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resumeButton).getVisibility());

        screen.findViewById(R.id.resumeButton).performClick();
        host.awaitState(tracking, State.RUNNING);
        AppHost.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pauseButton).getVisibility());

        // a pause whose end time has passed ends by itself, the screen closed
        screen.findViewById(R.id.pauseButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fifteen_minutes).performClick();
        host.awaitState(tracking, State.PAUSED);
        // The activity is run through pause, stop and destroy so that nothing on screen can end
        // the pause.
        controller.pause().stop().destroy();
        // Advancing the shadowed system clock makes work scheduled for the end of the pause due.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        host.awaitState(tracking, State.RUNNING);
        assertFalse(screen.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).contains("cd_end"));
        standIn.stop();
    }
}
