package com.soltenix.mobilemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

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

    private int activate(ITrackingService tracking, String pin, State expected) {
        final AtomicInteger result = new AtomicInteger(-1);
        tracking.activateDevice(pin, PrivacyPolicyApprovalState.NOT_REQUIRED, DeviceType.SMARTPHONE,
                new ITrackingService.IActivateDeviceCallback() {
                    @Override
                    public void onSuccess() {
                        result.set(0);
                    }

                    @Override
                    public void onError(int errorCode) {
                        result.set(errorCode);
                    }
                });
        host.awaitState(tracking, expected);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == -1 && System.currentTimeMillis() < end) {
            AppHost.idle();
            AppHost.sleep(20);
        }
        return result.get();
    }

    @Test
    public void goodPinRegistersTheDevice() {
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.NOT_REGISTERED);

        assertEquals(0, activate(tracking, "ABC123", State.RUNNING));
        assertTrue(Configuration.isRegistered());
    }

    @Test
    public void unknownPinIsRefused() {
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.NOT_REGISTERED);

        assertEquals(R.string.activationTokenUnknown, activate(tracking, "NOPE99", State.NOT_REGISTERED));
        assertEquals(false, Configuration.isRegistered());
    }
}
