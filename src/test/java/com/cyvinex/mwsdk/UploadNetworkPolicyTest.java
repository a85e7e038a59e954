package com.cyvinex.mwsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltenix.mobilemonitor.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.LocalStandIn;
import unnamed.FileTransferManager;
import unnamed.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class UploadNetworkPolicyTest {

    @Test
    public void theMobileNetworkWaitsForTheNoTransferDuration() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        shadowOf((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        // the last transfer three minutes ago: the 18 hours without one have not passed
        host.app().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE).edit()
                .putLong("lastTransferMs", System.currentTimeMillis() - 180000).commit();
        List<String> failures = new CopyOnWriteArrayList<>();
        FileTransferManager.setCallback(new CallBackIF() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }

            @Override
            public void onFinish(String message) {
            }
        });
        AudioSdkTest.startAudioTracking(host, standIn);
        host.fireAlarm("com.cyvinex.mediawatchapp.ConfigHandlerService");
        host.runStarted(ConfigHandlerService.class);
        AppHost.await(() -> !SdkUtils.getLastConfigDownloadDateTime().isEmpty(), "the configuration");

        // refused before a file is even looked for
        AppHost.await(() -> failures.contains("No connection available"), "the refusal");
        standIn.stop();
    }
}
