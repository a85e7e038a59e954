package com.cyvinex.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.ui.AudioMatchingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

import standin.LocalStandIn;
import unnamed.FingerprintServiceProvider;
import unnamed.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class AudioSdkTest {

    /**
     * Points the SDK at the stand-in, signs panelist P100 in on the audio screen and switches the
     * audio tracking on.
     */
    static AudioMatchingActivity startAudioTracking(AppHost host, LocalStandIn standIn) {
        SharedPreferences.Editor sdkSettings = host.app().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE).edit();
        for (String endpoint : new String[]{"CognitoEndpoint", "CognitoIdentityEndpoint", "S3Endpoint"}) {
            sdkSettings.putString(endpoint, standIn.url(""));
        }
        sdkSettings.commit();
        host.startRegistered();
        AudioMatchingActivity screen = Robolectric.buildActivity(AudioMatchingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.panelistInput)).setText("P100");
        screen.findViewById(R.id.signInButton).performClick();
        SharedPreferences mediaState = host.app().getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
        AppHost.await(() -> mediaState.getBoolean("audioConfigured", false), "the sign-in");
        assertEquals("Secret1!", mediaState.getString("credtwo", null));
        shadowOf(host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((Switch) screen.findViewById(R.id.audioSwitch)).setChecked(true);
        return screen;
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void fingerprintsAreRecordedAndUploadedOnceTheConfigurationArrived() throws Exception {
        // a device that is not on GMT
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        // a sound that grows louder frame by frame
        final int[] position = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, position[0]++) {
                    audioData[offsetInShorts + i] = (short) (position[0] / FingerprintService.FRAME);
                }
                return sizeInShorts;
            }
        });
        startAudioTracking(host, standIn);

        // the first fingerprint: 60 s, as no configuration says otherwise
        host.fireAlarm(FingerprintServiceProvider.class.getName());
        host.runStarted(FingerprintService.class);
        File directory = new File(host.app().getFilesDir(), "portable_u");
        final File[] found = new File[1];
        AppHost.await(() -> {
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".fp"));
            return files != null && files.length > 0 && (found[0] = files[0]) != null;
        }, "the fingerprint");
        File fingerprint = found[0];
        assertTrue(fingerprint.getName().startsWith("P100_"));
        AppHost.await(() -> fingerprint.length() > 0, "its content");
        String[] fields = new String(Files.readAllBytes(fingerprint.toPath()), StandardCharsets.UTF_8).trim().split(";");
        assertEquals("60", fields[1]);
        char[] ones = new char[150];
        Arrays.fill(ones, 'f');
        assertEquals(new String(ones, 0, 149) + "e", fields[3]);

        // the configuration from the panelist's bucket
        host.fireAlarm("com.cyvinex.mediawatchapp.ConfigHandlerService");
        host.runStarted(ConfigHandlerService.class);
        AppHost.await(() -> !SdkUtils.getLastConfigDownloadDateTime().isEmpty(), "the configuration");
        assertEquals(1, SdkUtils.getFingerprintLength());
        assertEquals(300, SdkUtils.getFingerprintInterval());

        // the upload into the bucket, with the panelist as metadata
        AppHost.await(() -> !fingerprint.exists(), "the upload");
        LocalStandIn.StoredObject uploaded = standIn.object("panel-data", fingerprint.getName());
        assertEquals("P100", uploaded.metadata.get("panelist"));
        assertTrue(new String(uploaded.content, StandardCharsets.UTF_8).endsWith(fields[3] + "\n"));
        AppHost.await(() -> !SdkUtils.getLastDataTransferDateTime().isEmpty(), "the transfer time");
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertTrue(SdkUtils.getLastDataTransferDateTime(), Math.abs(System.currentTimeMillis() - gmt.parse(SdkUtils.getLastDataTransferDateTime()).getTime()) < 3600000);
        assertFalse(SdkUtils.isAfterStopMeasuring());
        standIn.stop();
    }
}
