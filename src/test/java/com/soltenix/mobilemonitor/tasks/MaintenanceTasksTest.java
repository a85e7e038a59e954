/*
 * Runs several maintenance tasks in sequence on one AppHost with no LocalStandIn attached.
 * RecoveryTask writes the log sequence number, UcBrowserTask reports an installed package,
 * ProcWatchTask runs through the scheduler, and SurveillanceTask runs after ConfigurationTask has
 * failed. The order matters because the scheduler instance and the persisted settings carry over
 * from step to step.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.filemanager.TaskPropertyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTasksTest {

    /**
     * Turns each currently tracked event into its CSV line. It is called once with the result
     * ignored before UcBrowserTask runs, so that the first line checked afterwards is that task's
     * event.
     */
    private static List<String> events(AppHost host) {
        List<String> lines = new ArrayList<>();
        for (TraceEvent event : EventManagerImpl.getInstance(host.app()).getCurrentlyTrackedEvents()) {
            lines.add(event.toCsvLine());
        }
        return lines;
    }

    @Test
    public void recoveryUcBrowserProcessWatchAndSurveillance() throws Exception {
        AppHost host = new AppHost();
        TaskScheduler scheduler = TaskSchedulerImpl.getInstance(host.app());

        // the recovery continues the log file numbers once
        Configuration.persist(host.app(), "RECOVERYSEQUENCENUMBER", "41");
        // Both recovery settings are persisted before the first run, which turns sequence number
        // 41 into the file's content.
        Configuration.persist(host.app(), "RECOVERYTIMESPANSTARTDATE", "2026-11-01");
        host.runTask(RecoveryTask.class);
        assertEquals("41", IOUtils.readFileFromBaseDir(host.app(), "log_sequence", false));
        Configuration.persist(host.app(), "RECOVERYSEQUENCENUMBER", "50");
        host.runTask(RecoveryTask.class);
        // The second run, with 50 configured, leaves 41 in place: the recovery applies only once.
        assertEquals("41", IOUtils.readFileFromBaseDir(host.app(), "log_sequence", false));

        // an installed UC Browser is reported with its version
        PackageInfo uc = new PackageInfo();
        uc.packageName = "com.UCMobile.intl";
        uc.versionName = "13.4";
        // Registering the package with the Robolectric package manager shadow is what lets
        // UcBrowserTask find it.
        shadowOf(host.app().getPackageManager()).installPackage(uc);
        events(host);
        host.runTask(UcBrowserTask.class);
        assertTrue(events(host).get(0).endsWith(",01,INFO,UC Browser installed: com.UCMobile.intl 13.4"));

        // app starts come from the usage statistics here, not from the processes
        assertNull(scheduler.runImmediately(ProcWatchTask.class));

        // the surveillance reports a failed task once and keeps the counters of the tasks
        scheduler.register(ConfigurationTask.class);
        // Both tasks are registered before initialize, so ConfigurationTask's first run happens
        // under the scheduler, where it ends in ERROR here.
        scheduler.register(SurveillanceTask.class);
        scheduler.initialize();
        AppHost.await(() -> scheduler.getTask(ConfigurationTask.class).getTaskState() == ServiceTask.State.ERROR, "the failed run");
        host.runTask(SurveillanceTask.class);
        // Two surveillance runs but one reported line: the second run must not report the same
        // failure again.
        host.runTask(SurveillanceTask.class);
        SurveillanceTask surveillance = (SurveillanceTask) scheduler.getTask(SurveillanceTask.class);
        List<String> reported = new ArrayList<>();
        for (String line : events(host)) {
            if (line.contains("ConfigurationTask")) {
                reported.add(line);
            }
        }
        assertEquals(reported.toString(), 1, reported.size());
        // The failed task's connection status is the NETnotallowed string resource, compared in
        // the app's own locale.
        assertEquals(host.app().getString(R.string.NETnotallowed),
                surveillance.getTaskStatus().get(ConfigurationTask.class).connectionStatus);
        // The persisted counter for ConfigurationTask is expected to be 1 after the surveillance
        // runs.
        assertEquals(1, TaskPropertyManager.getInstance(host.app()).getTaskPropertyMap()
                .taskPropertyMap.get(ConfigurationTask.class.getName()).counter);
    }
}
