/*
 * Opens KillSwitchActivity on its own and checks that it loads the bundled uninstallation page
 * from assets into its WebView and that back does not finish it.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.soltenix.mobilemonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchActivityTest {

    @Test
    public void showsTheUninstallationPage() {
        KillSwitchActivity activity = Robolectric.buildActivity(KillSwitchActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.killSwitchWebView);
        // The loaded URL must match exactly, including the help/default asset folder.
        assertEquals("file:///android_asset/help/default/UninstallationScreen.html",
                shadowOf(webView).getLastLoadedUrl());

        // the back key is swallowed: the screen stays
        activity.onBackPressed();
        assertEquals(false, activity.isFinishing());
    }
}
