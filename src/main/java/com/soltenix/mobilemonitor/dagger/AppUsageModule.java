/*
 * Binds the app's usage-statistics interfaces: IUsageStatsManager wraps the platform
 * UsageStatsManager obtained from the application Context, and IAppUsageManager is served by the
 * concrete AppUsageManager the graph supplies. Both are singletons, so the graph shares one
 * instance of each.
 */
package com.soltenix.mobilemonitor.dagger;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.soltenix.mobilemonitor.app.appusage.AppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.AppUsageTask;
import com.soltenix.mobilemonitor.app.appusage.IAppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager;
import com.soltenix.mobilemonitor.app.appusage.UsageStatsManagerWrapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true,
        injects = {
                AppUsageTask.class,
                IAppUsageManager.class
        },
        includes = {
                AndroidModule.class,
                FoundationModule.class,
                BasicModule.class
        }
)
public class AppUsageModule {

    @Provides
    @Singleton
    IUsageStatsManager provideUsageStatsManager(Context ctx) {
        // The Context arriving here is the application Context bound by AndroidModule, so the
        // wrapped service is not tied to any Activity.
        UsageStatsManager systemService = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
        return new UsageStatsManagerWrapper(systemService);
    }

    @Provides
    @Singleton
    IAppUsageManager provideAppUsageManager(AppUsageManager appUsageManager) {
        // Returns the argument unchanged, only binding the interface key to the concrete class.
        return appUsageManager;
    }
}
