/*
 * Checks that the task scheduler runs a registered BlueToothWatchTask at its configured interval,
 * tells its observers of each run, and can still run the task on request after it is removed. The
 * configuration is read from the stubs data directory, its Bluetooth interval cut from 300 to 1,
 * written to the app's base directory and loaded. That brings scheduled runs within the await's
 * reach.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    /**
     * Every task the scheduler reports to the observer added in the test; two entries mean two
     * runs.
     */
    private final List<ServiceTask> updates = new ArrayList<>();

    private List<String> bluetoothEvents(AppHost host) {
        List<String> values = new ArrayList<>();
        for (TraceEvent event : EventManagerImpl.getInstance(host.app()).getCurrentlyTrackedEvents()) {
            if (event.getEventType() == EventType.BLUETOOTH_STATUS) {
                values.add(event.getExtraData());
            }
        }
        return values;
    }

    @Test
    public void runsARegisteredTaskAtItsIntervalAndOnRequest() throws Exception {
        AppHost host = new AppHost();
        // The path is relative to the working directory of the test run.
        String config = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/standin/data/Android_Gacela_v_1_0_0_2_config")));
        // If the exact text "E05_BLUETOOTH_STATUS_INTERVAL=300" is not in the file, the replace
        // changes nothing and the two runs would have to come at the 300 s interval.
        IOUtils.writeFileToBaseDir(host.app(), "Android_Gacela_v_1_0_0_2_config",
                config.replace("E05_BLUETOOTH_STATUS_INTERVAL=300", "E05_BLUETOOTH_STATUS_INTERVAL=1").getBytes(), false);
        Configuration.load(host.app());

        // An enabled adapter should be logged as "1".
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TaskScheduler scheduler = TaskSchedulerImpl.getInstance(host.app());
        scheduler.addTaskObserver(updates::add);
        scheduler.register(BlueToothWatchTask.class);
        scheduler.initialize();
        assertTrue(scheduler.exists(BlueToothWatchTask.class));

        // at its interval of 1 s: the observer hears of it and the adapter's state is logged
        AppHost.await(() -> updates.size() >= 2, "two scheduled runs");
        assertTrue(bluetoothEvents(host).contains("1"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The adapter is switched off before the removal, so the on-request run logs "0" and its
        // value is told apart from the scheduled runs' "1".
        scheduler.remove(BlueToothWatchTask.class);
        updates.clear();
        final List<ServiceTask> immediately = new ArrayList<>();
        // The cast picks the TaskObserver type for the method reference, so only this run is
        // reported to the immediately list.
        scheduler.runImmediately(BlueToothWatchTask.class, (TaskObserver) immediately::add);
        AppHost.await(() -> !immediately.isEmpty(), "the immediate run");
        assertEquals(BlueToothWatchTask.class, immediately.get(0).getClass());
        AppHost.idle();
        // The events are read only after AppHost.idle returns.
        assertTrue(bluetoothEvents(host).contains("0"));
    }
}
