package com.soltenix.mobilemonitor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.SoftwareUpdateTask;
import com.soltenix.mobilemonitor.ui.InstallationInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aNewerVersionIsAnnouncedDownloadedAndOfferedForInstallation() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        host.startRegistered();
        NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);

        host.runTask(SoftwareUpdateTask.class);
        AppHost.await(() -> shadowOf(notifications).getNotification(5) != null, "the update notification");

        // the user taps it: the GacelaService downloads the app
        Notification update = shadowOf(notifications).getNotification(5);
        Intent download = shadowOf(update.contentIntent).getSavedIntent();
        Robolectric.buildService(GacelaService.class, download).create().startCommand(0, 1);
        AppHost.await(() -> !Configuration.getSetting("com.soltenix.mobilemonitor.LAST_DOWNLOAD_ID").isEmpty(), "the download");

        // the download manager's part: fetch the file and report the download complete
        long id = Long.parseLong(Configuration.getSetting("com.soltenix.mobilemonitor.LAST_DOWNLOAD_ID"));
        DownloadManager downloads = (DownloadManager) host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = ((ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(downloads)).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = org.robolectric.shadow.api.Shadow.extract(request);
        File apk = new File(host.app().getExternalFilesDir("Download"), "newleotrace.apk");
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHost.await(() -> shadowOf(notifications).getNotification(8) != null, "the installation notification");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/data/program/Android_Gacela_v_1_1_0.apk")), Files.readAllBytes(apk.toPath()));

        // the installation instructions hand the file to the installer
        Intent instructions = shadowOf(shadowOf(notifications).getNotification(8).contentIntent).getSavedIntent();
        InstallationInstructionsActivity activity = Robolectric.buildActivity(InstallationInstructionsActivity.class, instructions).setup().get();
        ((Button) activity.findViewById(R.id.btnInstructionsActivity)).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(String.valueOf(id), Configuration.getSetting("downloadID"));
        standIn.stop();
    }
}
