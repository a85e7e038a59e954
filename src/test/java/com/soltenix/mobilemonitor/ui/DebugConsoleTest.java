/*
 * Builds DebugActivity on top of a fully prepared app and checks its pager tabs and control
 * buttons. The setup gives the tabs data: a registered tracking service with SAFETY_NET_ACTIVE
 * set, a bound DebugService, and GacelaService fetching the configuration. It also takes a pause
 * and ends it, logs one ServiceEvent through LoggingTask, and stores a credone value. The tab
 * helper switches pages and finds the list on screen; click presses a button and polls until its
 * outcome appears. The forced crash must surface as a RuntimeException with its exact message.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.service.debug.DebugService;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.LoggingTask;
import com.soltenix.mobilemonitor.ui.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {

    /**
     * Assigned once the activity is built; tab and click read it, so they work only after that
     * point.
     */
    private DebugActivity console;

    /**
     * Switches without animation and idles so the pager lays out its pages. Neighbouring pages
     * remain children too, so a page counts only when its left edge equals the pager's scroll
     * offset. Tab 7 holds listViewAudioSection, and every other tab holds listViewDebugConfig.
     */
    private ListView tab(int position) {
        ViewPager pager = console.findViewById(R.id.debugPager);
        pager.setCurrentItem(position, false);
        AppHost.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ListView list = page.findViewById(position == 7 ? R.id.listViewAudioSection : R.id.listViewDebugConfig);
            if (list != null && page.getLeft() == pager.getScrollX()) {
                return list;
            }
        }
        // Reached when no child at the scroll offset holds the expected list, for example an index
        // past the last tab.
        throw new AssertionError("tab " + position + " not shown");
    }

    /**
     * done is polled through AppHost.await, so a condition that never turns true fails with the
     * given description.
     */
    private void click(int button, Supplier<Boolean> done, String what) {
        console.findViewById(button).performClick();
        AppHost.await(done::get, what);
    }

    @Test
    public void theTabsShowTheServiceDataAndTheButtonsAct() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        Configuration.persist(host.app(), "SAFETY_NET_ACTIVE", true);
        ITrackingService tracking = host.startRegistered();
        host.bindable(DebugService.class);
        host.runStarted(GacelaService.class);
        AppHost.await(() -> Configuration.isConfigured(), "the configuration");
        tracking.startPauseTracking(DefaultActivity.class.getName(), 0);
        tracking.stopPauseTracking();
        EventManagerImpl.getInstance(host.app()).add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO, "shown", "U1"));
        host.runTask(LoggingTask.class);
        // what the audio screen's sign-in keeps
        host.app().getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).edit().putString("credone", "P100").commit();
        console = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AppHost.idle();

        // the tabs
        assertTrue(tab(1).getCount() > 10);
        assertTrue(tab(2).getCount() > 0);
        assertTrue(tab(3).getCount() > 0);
        assertEquals(1, tab(6).getCount());
        assertTrue(tab(7).getAdapter().getCount() == 2);
        ListView logs = tab(4);
        assertTrue(logs.getCount() > 0);
        // Clicking the first log entry must move the pager to tab 5, which then has to show more
        // than one row.
        logs.performItemClick(logs.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(5, ((ViewPager) console.findViewById(R.id.debugPager)).getCurrentItem());
        assertTrue(tab(5).getCount() > 1);

        // the control buttons
        ((ViewPager) console.findViewById(R.id.debugPager)).setCurrentItem(0, false);
        AppHost.idle();
        click(R.id.buttonForceConfigUpdate, () -> "Configuration successfully updated.".equals(ShadowToast.getTextOfLatestToast()), "the update");
        // The count is taken before the click, so the check below proves the button added at least
        // one upload.
        int uploaded = standIn.uploadedLogs().size();
        click(R.id.buttonForceUploadEvents, () -> "Upload succeeded.".equals(ShadowToast.getTextOfLatestToast()), "the upload");
        assertTrue(standIn.uploadedLogs().size() > uploaded);
        click(R.id.buttonForceSoftwareUpdate, () -> !Configuration.getSetting("com.soltenix.mobilemonitor.LAST_DOWNLOAD_ID").isEmpty(), "the download");
        click(R.id.buttonForceDeletePauseTimestamps, () -> ((IDebugService) tracking).getPauseTimestamps().isEmpty(), "the deletion");
        // The attestation count must settle at one before the button is pressed, so the later
        // comparison sees only the button's attestation.
        AppHost.await(() -> LambdaInvokerFactory.getSavedAttestations().size() == 1, "the first attestation");
        int attestations = LambdaInvokerFactory.getSavedAttestations().size();
        click(R.id.buttonForceDeviceAttestation, () -> LambdaInvokerFactory.getSavedAttestations().size() > attestations, "the attestation");
        // The refresh is judged by the tab check that follows, so its wait condition is already
        // true.
        click(R.id.buttonForceRefresh, () -> true, "the refresh");
        assertFalse(tab(1).getCount() == 0);
        // If the click does not throw, the AssertionError is an Error rather than a
        // RuntimeException, so the catch does not swallow it.
        try {
            console.findViewById(R.id.buttonForceCrash).performClick();
            throw new AssertionError("no crash");
        } catch (RuntimeException crash) {
            assertEquals("Application crash forced from the debug console", crash.getMessage());
        }
        standIn.stop();
    }
}
