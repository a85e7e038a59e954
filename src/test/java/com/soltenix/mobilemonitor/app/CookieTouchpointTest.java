package com.soltenix.mobilemonitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.ScheduleParserFactory;
import com.soltenix.mobilemonitor.common.SchedulePages;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class CookieTouchpointTest {

    private static WaypointManager.Waypoint waypoint(AppHost host, WaypointManager.WaypointType type) {
        for (WaypointManager.Waypoint waypoint : WaypointManager.getInstance(host.app()).getAll()) {
            if (waypoint.type == type) {
                return waypoint;
            }
        }
        return null;
    }

    @Test
    public void theTouchpointNotificationIsScheduledShownOpenedAndDismissed() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        String[][] settings = {{"COOKIE_TOUCHPOINT_ACTIVE", "1"}, {"COOKIE_TOUCHPOINT_PROVIDER", "Sensic"},
                {"COOKIE_TOUCHPOINT_URL", "https://panel.example/cookie"}, {"COOKIE_TOUCHPOINT_PRIVACY_POLICY_ACCEPTED", "1"},
                {"COOKIE_TOUCHPOINT_CRON_EXPRESSION_NOTIFICATION", "30 12 * * *"},
                {"COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_INTERVAL", "3600"}};
        for (String[] setting : settings) {
            Configuration.persist(host.app(), setting[0], setting[1]);
        }
        host.startRegistered();
        // incomplete: refused with its reason
        AppHost.await(() -> waypoint(host, WaypointManager.WaypointType.CONFIGURATION_FAILED) != null, "the refusal");
        assertTrue(waypoint(host, WaypointManager.WaypointType.CONFIGURATION_FAILED).message.contains("COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_MAX_COUNTER"));

        Configuration.persist(host.app(), "COOKIE_TOUCHPOINT_REMINDER_NOTIFICATION_MAX_COUNTER", "2");
        LocalBroadcastManager.getInstance(host.app()).sendBroadcast(new Intent("com.soltenix.mobilemonitor.ACTION_CONFIG_UPDATED"));
        java.lang.reflect.Field parserFactory = com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager.class.getDeclaredField("parserFactory");
        parserFactory.setAccessible(true);
        ScheduleParserFactory parsers = (ScheduleParserFactory) parserFactory.get(DaggerManager.getInstance(host.app())
                .getObjectGraph().get(com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager.class));
        AppHost.await(() -> {
            try {
                return SchedulePages.runOpenPages(parsers) > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the schedule page");

        // scheduled for the next 12:30
        AlarmManager alarms = (AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // the alarm shows the notification; clicked, it opens the provider's page
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.await(() -> shadowOf(notifications).getNotification(9) != null, "the touchpoint notification");
        Notification notification = shadowOf(notifications).getNotification(9);
        notification.contentIntent.send();
        AppHost.await(() -> waypoint(host, WaypointManager.WaypointType.NOTIFICATION_OPENED) != null, "the click");
        Intent browser = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("panel.example", page.getHost());
        assertEquals(CommonUtils.getFmsId(host.app()), page.getQueryParameter("deviceId"));

        notification.deleteIntent.send();
        AppHost.await(() -> waypoint(host, WaypointManager.WaypointType.NOTIFICATION_DISMISSED) != null, "the dismissal");

        // switched off: nothing stays scheduled
        Configuration.persist(host.app(), "COOKIE_TOUCHPOINT_ACTIVE", "0");
        LocalBroadcastManager.getInstance(host.app()).sendBroadcast(new Intent("com.soltenix.mobilemonitor.ACTION_CONFIG_UPDATED"));
        AppHost.idle();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        standIn.stop();
    }
}
