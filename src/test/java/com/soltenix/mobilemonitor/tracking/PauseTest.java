/*
 * Walks through the pause of a registered tracking service: starting it, events being dropped
 * while paused, the pause notification and its intent, extending the pause and stopping it by
 * broadcast. After the stop, events are kept again. Each step is checked through the
 * KEY_IS_PAUSE_TRACKING setting, the waypoints recorded and notification 11.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEventImpl;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.DefaultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    private LocalStandIn standIn;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        standIn = LocalStandIn.start();
        host.useStandIn(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void pauseExtendAndResume() throws Exception {
        ITrackingService tracking = host.startRegistered();
        // The audio flag is written with commit, which writes synchronously, before the pause
        // starts.
        host.app().getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("AudioTrackingUserEnabled", true).commit();

        // The first argument is the screen the notification should later open, matched against
        // DefaultActivity below.
        tracking.startPauseTracking(DefaultActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        host.awaitState(tracking, State.PAUSED);
        assertTrue(Configuration.getBooleanSetting("KEY_IS_PAUSE_TRACKING"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.PRIVATE_MODE_ACTIVATED));

        // events that happen during the pause are not kept (data traffic always is)
        EventManagerImpl.getInstance(host.app()).getCurrentlyTrackedEvents();
        // The tracked events were read just before, so eventsAvailable reflects only this event
        // added during the pause.
        EventManagerImpl.getInstance(host.app()).add(new TraceEventImpl(EventType.SERVICE_EVENT, "during pause", "U1"));
        assertFalse(EventManagerImpl.getInstance(host.app()).eventsAvailable());

        // the pause notification, once its interval has passed, opens the screen the pause was started from
        host.fireAlarm("com.soltenix.mobilemonitor.common.notificationscheduler.NotificationScheduler.NOTIFICATION_SHOW");
        NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.await(() -> shadowOf(notifications).getNotification(11) != null, "the pause notification");
        // Sending the content intent acts as a tap on the notification.
        shadowOf(notifications).getNotification(11).contentIntent.send();
        AppHost.await(() -> shadowOf(host.app()).peekNextStartedActivity() != null, "the screen");
        // The screen is started from the application context, so the started intent is found on
        // the application shadow.
        assertEquals(DefaultActivity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());

        LocalBroadcastManager.getInstance(host.app()).sendBroadcast(new Intent("com.soltenix.mobilemonitor.app.intent.action.EXTEND_PAUSE_TRACKING"));
        // The extend request goes through a local broadcast; AppHost.idle is called before the
        // waypoint is checked.
        AppHost.idle();
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.PRIVATE_MODE_EXTENDED));

        LocalBroadcastManager.getInstance(host.app()).sendBroadcast(new Intent("com.soltenix.mobilemonitor.app.intent.action.STOP_PAUSE_TRACKING"));
        host.awaitState(tracking, State.RUNNING);
        assertFalse(Configuration.getBooleanSetting("KEY_IS_PAUSE_TRACKING"));
        assertTrue(host.hasWaypoint(WaypointManager.WaypointType.PRIVATE_MODE_STOPPED));
        // Stopping the pause must also cancel notification 11.
        assertNull(shadowOf(notifications).getNotification(11));

        EventManagerImpl.getInstance(host.app()).add(new TraceEventImpl(EventType.SERVICE_EVENT, "after pause", "U1"));
        // The same kind of event that was dropped during the pause is kept now.
        assertTrue(EventManagerImpl.getInstance(host.app()).eventsAvailable());
    }
}
