package com.soltenix.mobilemonitor.app.cookietouchpoint.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * On start and on each configuration update, builds the touchpoint configuration from the settings
 * and sends it with CONFIG_UPDATED (the configuration is null while the touchpoint is inactive), or
 * sends CONFIG_ERROR with the reason it could not be built.
 */
@Singleton
public class CookieTouchpointConfigManager implements ILifecycle {

    public static final String ACTION_CONFIG_UPDATED = "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.CONFIG_UPDATED";
    public static final String ACTION_CONFIG_ERROR = "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.CONFIG_ERROR";
    public static final String EXTRA_CONFIG = "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.extra.CONFIG";
    public static final String EXTRA_ERROR_MESSAGE = "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.extra.ERROR_MESSAGE";

    private final LocalBroadcastManager localBroadcastManager;
    private final CookieTouchpointConfigFactory configFactory;
    private boolean running;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            publishConfig();
        }
    };

    @Inject
    public CookieTouchpointConfigManager(final LocalBroadcastManager localBroadcastManager,
                                         final CookieTouchpointConfigFactory configFactory) {
        this.localBroadcastManager = localBroadcastManager;
        this.configFactory = configFactory;
    }

    private synchronized void publishConfig() {
        if (!running) {
            return;
        }
        Intent intent;
        try {
            intent = new Intent(ACTION_CONFIG_UPDATED).putExtra(EXTRA_CONFIG, configFactory.build());
        } catch (IllegalArgumentException e) {
            intent = new Intent(ACTION_CONFIG_ERROR).putExtra(EXTRA_ERROR_MESSAGE, e.getMessage());
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public synchronized void start() {
        if (!running) {
            running = true;
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(CommonValues.ACTION_CONFIG_UPDATED));
            // sent once the components started after this one listen too
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    publishConfig();
                }
            });
        }
    }

    @Override
    public synchronized void stop() {
        if (running) {
            running = false;
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }
}
