/*
 * Supplies the app-wide Context and several Android system services to the Dagger graph, all
 * derived from one application Context captured at construction. Each provider is a singleton, so
 * the graph calls it at most once and shares the result.
 */
package com.soltenix.mobilemonitor.dagger;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(library = true)
public class AndroidModule {

    private final Context ctx;

    public AndroidModule(Context ctx) {
        // Keeping the application Context rather than the argument avoids holding an Activity or
        // Service in these graph-wide singletons beyond its lifetime; a null argument throws here.
        this.ctx = ctx.getApplicationContext();
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return ctx;
    }

    @Provides
    @Singleton
    PackageManager providePackageManager() {
        return ctx.getPackageManager();
    }

    @Provides
    @Singleton
    LocalBroadcastManager provideLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(ctx);
    }

    @Provides
    @Singleton
    AlarmManager providesAlarmManager() {
        // The cast relies on the service name constant matching the requested type; the three
        // providers below follow the same pattern.
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides
    @Singleton
    NotificationManager providesNotificationManager() {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    @Singleton
    PowerManager providesPowerManager() {
        return (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
    }

    @Provides
    @Singleton
    ConnectivityManager providesConnectivityManager() {
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
