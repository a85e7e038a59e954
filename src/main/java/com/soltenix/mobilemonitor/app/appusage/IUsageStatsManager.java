package com.soltenix.mobilemonitor.app.appusage;

import android.app.usage.UsageEvents;

/**
 * The system's usage statistics.
 */
public interface IUsageStatsManager {

    /**
     * @return the app events between the two times, or null when there are none to be had
     */
    UsageEvents queryEvents(long beginTime, long endTime);
}
