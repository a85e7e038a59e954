/*
 * Shared base for activities that get the tracking service from a provider and react when it is in
 * the KILLED state. On each start it asks the provider for the service. The listener then stores
 * it, marks the activity bound, registers a local receiver for tracking-state broadcasts and runs
 * onBind, which opens the kill switch screen if the state is KILLED. Each later state broadcast
 * runs onBind again until onStop unregisters the receiver.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until the provider listener delivers a service, so subclasses check mBound before using
     * it.
     */
    protected ITrackingService mTrackingService;
    /**
     * Set true on delivery and never reset here, so it stays true after onStop.
     */
    protected boolean mBound;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingSdkServiceProvider.getInstance(this).requestTrackingService(mServiceListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in the listener, so a stopped activity gets no state
        // broadcasts.
        mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
    }

    private void startKillSwitchActivity() {
        final Intent intent = new Intent(BaseActivity.this, KillSwitchActivity.class);
        // If a KillSwitchActivity already sits in the task, the activities above it are finished
        // and it comes to the front instead of a second copy starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs after binding and on every state broadcast; an override that skips super loses the
     * redirect to the kill switch screen.
     */
    protected void onBind() {
        if (mTrackingService.getState() == State.KILLED) {
            startKillSwitchActivity();
        }
    }

    /**
     * The mBound check comes first, so mTrackingService is not read before the listener sets it.
     */
    protected final boolean isKilled() {
        return mBound && mTrackingService.getState() == State.KILLED;
    }

    protected void setBackgroundImage() {
        // A null result from decoding leaves the background untouched; the layout holding
        // activityBg must already be set.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_bg);
        if(bitmap != null) {
            ImageView backgroundImage = (ImageView) findViewById(R.id.activityBg);
            backgroundImage.setImageBitmap(bitmap);
        }
    }

    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onBind();
        }
    };

    private TrackingSdkServiceProvider.ITrackingSdkServiceListener mServiceListener = new TrackingSdkServiceProvider.ITrackingSdkServiceListener() {

        @Override
        public void onBind(ITrackingService trackingService) {
            // Both fields are set before registering and calling onBind, because onBind reads
            // mTrackingService.
            mBound = true;
            mTrackingService = trackingService;
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver,
                    new IntentFilter(ITrackingService.ACTION_TRACKING_STATE_CHANGED));
            BaseActivity.this.onBind();
        }
    };
}
