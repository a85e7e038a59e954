/*
 * Audio tracking screen: the typed panelist id is sent to the panel backend, and the returned
 * credentials go into the mediaStatePrefs preferences and the SDK's global settings, setting the
 * audioConfigured flag. The switch stores the user's choice under AudioTrackingUserEnabled and
 * asks for microphone permission when needed. It starts the audio SDK only once audioConfigured is
 * set, while stopping needs no sign-in. Each step adds a waypoint, each switch change is broadcast
 * locally with the tracking service's audio actions, and the status list is rebuilt after each
 * change.
 */
package com.soltenix.mobilemonitor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvinex.mwsdk.MWSdkInterface;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.networking.RetrofitManager;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.services.RegisterResponse;
import com.soltenix.mobilemonitor.ui.audiotracking.AudioTrackingStatus;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.GlobalSettings;
import unnamed.MWSdkMonitor;
import unnamed.SdkUtils;

/**
 * The audio tracking screen: the panelist signs in for the audio SDK's credentials, and switches
 * the audio tracking on and off; the SDK's status is shown below.
 */
public class AudioMatchingActivity extends BaseActivity {

    /**
     * Passed to the SDK as its device type before its services are started.
     */
    static final int AUDIO_DEVICE_TYPE = 20;

    @Inject
    WaypointManager mWaypointManager;

    private SharedPreferences prefs;
    private Switch audioSwitch;
    private TextView signInResult;
    private ArrayAdapter<String> statusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the waypoint added below, which uses mWaypointManager.
        DaggerManager.getInstance(this).inject(this);
        UiUtils.setActionBarWithoutIcon(this, "audio");
        setContentView(R.layout.audiomatching_layout);
        prefs = getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
        mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.AUDIO_MATCHING_MODULE_LAUNCHED, null));

        signInResult = findViewById(R.id.signInResult);
        statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.audioStatusList)).setAdapter(statusAdapter);

        audioSwitch = findViewById(R.id.audioSwitch);
        // Restores the saved choice before the listener is set, so restoring it does not start or
        // stop tracking again.
        audioSwitch.setChecked(prefs.getBoolean("AudioTrackingUserEnabled", false));
        audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!checked) {
                    setAudioTracking(false);
                } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    setAudioTracking(true);
                } else {
                    // The answer arrives in onRequestPermissionsResult, which either starts
                    // tracking or turns the switch back off.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                }
            }
        });
        findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed id is trimmed and sent as it is, even when empty.
                signIn(((EditText) findViewById(R.id.panelistInput)).getText().toString().trim());
            }
        });
        showStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as denied; the request
        // code is not checked, since this screen makes a single kind of request.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        mWaypointManager.add(new WaypointManager.Waypoint(granted
                ? WaypointManager.WaypointType.MICROPHONE_ACCESS_GRANTED
                : WaypointManager.WaypointType.MICROPHONE_ACCESS_REVOKED, null));
        if (granted) {
            setAudioTracking(true);
        } else {
            // Unchecking fires the switch listener, which calls setAudioTracking(false): the
            // choice is stored as off, a disabled waypoint is logged and the SDK services are
            // stopped.
            audioSwitch.setChecked(false);
        }
    }

    private void setAudioTracking(final boolean enabled) {
        // Stored first, so the switch is restored from it on the next visit and the status row
        // reads it even when the SDK was not started.
        prefs.edit().putBoolean("AudioTrackingUserEnabled", enabled).apply();
        mWaypointManager.add(new WaypointManager.Waypoint(enabled
                ? WaypointManager.WaypointType.AUDIO_MATCHING_USER_ENABLED
                : WaypointManager.WaypointType.AUDIO_MATCHING_USER_DISABLED, null));
        // Enabling before sign-in (audioConfigured false) starts nothing and logs no start. signIn
        // does not start the SDK either, so it starts only on a later switch change after signing
        // in.
        if (enabled && prefs.getBoolean("audioConfigured", false)) {
            MWSdkInterface.setDeviceType(AUDIO_DEVICE_TYPE);
            MWSdkInterface.startMWSdkServices();
            MWSdkInterface.startFingerPrinting();
            mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.AUDIO_MATCHING_STARTED, null));
        } else if (!enabled) {
            MWSdkMonitor.stopServices();
            mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.AUDIO_MATCHING_STOPPED, null));
        }
        // Broadcast in every case, including enabling without sign-in.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(enabled
                ? ITrackingService.ACTION_AUDIO_TRACKER_ENABLED : ITrackingService.ACTION_AUDIO_TRACKER_DISABLED));
        showStatus();
    }

    /**
     * Asks the panel backend for the panelist's credentials and bucket and hands them to the SDK.
     */
    private void signIn(final String panelistId) {
        // Sends the id with the panel API key and panel name from the configuration; Retrofit on
        // Android delivers the callback on the main thread, so the views are set directly.
        new RetrofitManager(this).signInService()
                .getUserCredentials(panelistId, Configuration.getSetting("PANELAPIKEY"), Configuration.getSetting("PANEL"))
                .enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        RegisterResponse credentials = response.body();
                        // Any code other than 200, or an empty body, is shown as a failed sign-in
                        // and nothing is stored.
                        if (response.code() != 200 || credentials == null) {
                            signInResult.setText(R.string.audioSignInFailed);
                            return;
                        }
                        // Sets audioConfigured, which setAudioTracking checks before it starts the
                        // SDK; credone and credtwo keep the username and password.
                        prefs.edit().putString("credone", credentials.getUsername())
                                .putString("credtwo", credentials.getPassword())
                                .putBoolean("audioConfigured", true).apply();
                        GlobalSettings.getInstance().saveStringUnlessExists("currentUser", credentials.getUsername(), true);
                        GlobalSettings.getInstance().saveStringUnlessExists("pass", credentials.getPassword(), true);
                        GlobalSettings.getInstance().saveStringUnlessExists("s3bucket", credentials.getBucket(), true);
                        // Comes after the three global values are saved, so the refresh runs with
                        // them in place.
                        SdkUtils.refreshConfig();
                        signInResult.setText(R.string.audioSignedIn);
                        showStatus();
                    }

                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        signInResult.setText(R.string.audioSignInFailed);
                    }
                });
    }

    /**
     * Replaces every row with the current ones from AudioTrackingStatus, which reads the stored
     * switch choice and the SDK's values.
     */
    private void showStatus() {
        statusAdapter.clear();
        statusAdapter.addAll(AudioTrackingStatus.rows(this));
    }
}
