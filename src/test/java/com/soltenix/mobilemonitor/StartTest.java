package com.soltenix.mobilemonitor;

import static org.junit.Assert.assertEquals;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void unregisteredDeviceStartsInNotRegistered() {
        AppHost host = new AppHost();
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.NOT_REGISTERED);
        assertEquals(State.NOT_REGISTERED, tracking.getState());
    }
}
