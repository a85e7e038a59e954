/*
 * register first runs unregister, so calling register twice still leaves each receiver attached
 * once. It then attaches both receivers by action and installs the new listener only after that.
 * The listener reference starts as a no-op implementation and returns to it after unregister.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

/**
 * Forwards two local broadcasts to one swappable listener. Both receivers are attached on
 * register and stay attached until unregister.
 */
public class LocalBroadcastReceiver implements StateChangeReceiver {
    private final LocalBroadcastManager mLocalBroadcastManager;
    private StateChangeListener mStateChangeListener;
    /**
     * Called for CommonValues.ACTION_CONFIG_UPDATED once register has attached it, and passes the
     * event to onRemoteConfigUpdate.
     */
    private BroadcastReceiver configUpdateReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStateChangeListener.onRemoteConfigUpdate();
        }
    };
    /**
     * Matched to ITrackingService.ACTION_TRACKING_STATE_CHANGED in register; reaches the listener
     * through the synchronized getter.
     */
    private BroadcastReceiver trackingStateChangeReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getStateChangeListener().onTrackingStateChange();
        }
    };
    /**
     * No-op listener held from construction until the first register and again after each
     * unregister.
     */
    private StateChangeListener emptyListener = new StateChangeListener() {
        @Override
        public void onRemoteConfigUpdate() {
            // do nothing
        }
        @Override
        public void onTrackingStateChange() {
            // do nothing
        }
    };

    public LocalBroadcastReceiver(
            final LocalBroadcastManager localBroadcastManager) {
        mLocalBroadcastManager = localBroadcastManager;
        mStateChangeListener = emptyListener;
    }

    @Override
    public void register(StateChangeListener stateChangeListener) {
        // Detaching first stops a repeated register from adding a second registration of the same
        // receivers.
        unregister();
        mLocalBroadcastManager.registerReceiver(
                configUpdateReceiver,
                new IntentFilter(CommonValues.ACTION_CONFIG_UPDATED));
        mLocalBroadcastManager.registerReceiver(
                trackingStateChangeReceiver,
                new IntentFilter(ITrackingService.ACTION_TRACKING_STATE_CHANGED));
        // Set last, so broadcasts that arrive while the receivers are being attached still go to
        // the earlier listener.
        setStateChangeListener(stateChangeListener);
    }

    @Override
    public void unregister() {
        mLocalBroadcastManager.unregisterReceiver(configUpdateReceiver);
        mLocalBroadcastManager.unregisterReceiver(trackingStateChangeReceiver);
        // The receivers are detached first; a later register attaches them again.
        setStateChangeListener(emptyListener);
    }

    /**
     * The accessors are synchronized so the listener swapped in register or unregister is visible
     * to the thread running the receiver callbacks.
     */
    private synchronized StateChangeListener getStateChangeListener() {
        return mStateChangeListener;
    }

    private synchronized void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }
}
