/*
 * Checks when device attestation runs. It runs once when tracking starts with SAFETY_NET_ACTIVE
 * on, again on a debug request, and again after the SafetyNetManager is stopped and started and a
 * configuration update is broadcast. It runs once more when its alarm fires with the next
 * execution time in the past. The number of attestations saved by LambdaInvokerFactory serves as
 * the counter, so each await waits for exactly one more.
 */
package com.soltenix.mobilemonitor.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.tracking.safetynet.AlarmScheduler;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class AttestationTest {

    @Test
    public void attestationRunsOnTheStateOnDemandAndAfterARestart() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        // Set before the start so the first attestation is made during startup.
        Configuration.persist(host.app(), "SAFETY_NET_ACTIVE", true);
        ITrackingService tracking = host.startRegistered();

        // running: the first attestation and the time of the next
        AppHost.await(() -> LambdaInvokerFactory.getSavedAttestations().size() == 1, "the first attestation");
        AppHost.await(() -> !Configuration.getSetting("SAFETY_NET_LAST_DEVICE_ATTESTATION_RESULT").isEmpty(), "its result");
        // no Play services here: the attestation itself fails, and the failure is what was saved
        assertTrue(LambdaInvokerFactory.getSavedAttestations().get(0).contains("\"success\":false"));
        long next = Long.parseLong(Configuration.getSetting(SafetyNetManager.SAFETY_NET_NEXT_EXECUTION_TIMESTAMP));
        // The next run must be at least 86 000 000 ms ahead, about 23.9 hours.
        assertTrue(next > System.currentTimeMillis() + 86000 * 1000L);

        ((com.soltenix.mobilemonitor.service.debug.IDebugService) tracking).requestDeviceAttestation();
        AppHost.await(() -> LambdaInvokerFactory.getSavedAttestations().size() == 2, "the attestation on demand");

        // after a stop and start a changed interval still reaches it
        SafetyNetManager manager = DaggerManager.getInstance(host.app()).getObjectGraph().get(SafetyNetManager.class);
        // Stopping and starting the manager before the interval change checks that the restarted
        // manager still hears the update broadcast.
        manager.stop();
        manager.start();
        Configuration.persist(host.app(), "SAFETY_NET_REQUEST_INTERVAL", "3600");
        LocalBroadcastManager.getInstance(host.app()).sendBroadcast(new Intent("com.soltenix.mobilemonitor.ACTION_CONFIG_UPDATED"));
        AppHost.await(() -> LambdaInvokerFactory.getSavedAttestations().size() == 3, "the attestation after the restart");
        // Exactly three, not more: the restart and the broadcast together caused one attestation.
        assertEquals(3, LambdaInvokerFactory.getSavedAttestations().size());
        // and its alarm, once due
        Configuration.persist(host.app(), SafetyNetManager.SAFETY_NET_NEXT_EXECUTION_TIMESTAMP, "1");
        // The next execution time was set to 1 ms after the epoch, far in the past, so the alarm
        // finds the attestation due.
        host.fireAlarm(AlarmScheduler.Receiver.class.getName());
        AppHost.await(() -> LambdaInvokerFactory.getSavedAttestations().size() == 4, "the attestation of the alarm");
        standIn.stop();
    }
}
