package com.soltenix.mobilemonitor.app.appusage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

public class UsageStatsManagerWrapper implements IUsageStatsManager {

    private final UsageStatsManager usageStatsManager;

    public UsageStatsManagerWrapper(final UsageStatsManager usageStatsManager) {
        this.usageStatsManager = usageStatsManager;
    }

    @Override
    public UsageEvents queryEvents(final long beginTime, final long endTime) {
        return usageStatsManager.queryEvents(beginTime, endTime);
    }
}
