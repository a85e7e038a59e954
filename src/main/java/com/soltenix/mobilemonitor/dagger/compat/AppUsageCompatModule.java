package com.soltenix.mobilemonitor.dagger.compat;

import android.app.usage.UsageEvents;

import com.soltenix.mobilemonitor.app.appusage.AppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.IAppUsageManager;
import com.soltenix.mobilemonitor.app.appusage.IUsageStatsManager;
import com.soltenix.mobilemonitor.dagger.AndroidModule;
import com.soltenix.mobilemonitor.dagger.BasicModule;
import com.soltenix.mobilemonitor.dagger.FoundationModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Below API 21 there are no usage statistics: the usage statistics are empty (app starts then come
 * from the ProcWatchTask). It overrides AppUsageModule, which Layer3Module includes as well.
 */
@Module(
        library = true,
        overrides = true,
        injects = {
                IAppUsageManager.class
        },
        includes = {
                AndroidModule.class,
                FoundationModule.class,
                BasicModule.class
        }
)
public class AppUsageCompatModule {

    @Provides
    @Singleton
    IUsageStatsManager provideUsageStatsManager() {
        return new IUsageStatsManager() {
            @Override
            public UsageEvents queryEvents(long beginTime, long endTime) {
                return null;
            }
        };
    }

    @Provides
    @Singleton
    IAppUsageManager provideAppUsageManager(AppUsageManager appUsageManager) {
        return appUsageManager;
    }
}
