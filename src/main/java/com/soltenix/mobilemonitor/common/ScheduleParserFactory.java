/*
 * Creates ScheduleParser instances for cron expressions and keeps each one in a set until it
 * reports back through releaseParser. The set keeps a pending parser referenced while its WebView
 * works, and getParserSize counts the parsers still outstanding.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class ScheduleParserFactory {
    private Context ctx;
    private Set<ScheduleParser> mHashSet;

    @Inject
    public ScheduleParserFactory(Context context) {
        this.ctx = context;
        // The set is synchronized because releaseParser is reached from the WebView's JavaScript
        // thread while creation happens on the caller's thread.
        mHashSet = Collections.synchronizedSet(new HashSet<ScheduleParser>());
    }

    /**
     * This method returns number of objects in the HashSet mHashSet
     *
     * @return the number of parsers not yet released
     */
    int getParserSize() {
        return mHashSet.size();
    }

    public ScheduleParser createCronSchedule(String cronExpression, ScheduleParser.IScheduleParserListener listener) {
        // Null arguments are rejected before anything is added to the set.
        CommonUtils.assertNotNull(cronExpression, "Parameter 'cronExpression' must not be null");
        CommonUtils.assertNotNull(listener, "Parameter 'listener' must not be null");
        ScheduleParser scheduleParser = new ScheduleParser(ctx, cronExpression, "cron", listener, this);
        mHashSet.add(scheduleParser);
        return scheduleParser;
    }

    void releaseParser(ScheduleParser scheduleParser) {
        mHashSet.remove(scheduleParser);
    }
}
