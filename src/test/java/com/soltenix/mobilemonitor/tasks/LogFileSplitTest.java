/*
 * Checks that with a small maximum log file length, events that do not fit spill into further
 * uploaded files and none is lost. The test loads the configuration, lowers the limit to 600, adds
 * six padded Bluetooth events and uploads. It then joins every uploaded log and searches the
 * result for each event.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEventImpl;
import com.soltenix.mobilemonitor.service.debug.IDebugService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class LogFileSplitTest {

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
    public void anEventThatDoesNotFitGoesIntoTheNextFile() {
        IDebugService debug = (IDebugService) host.startRegistered();
        // The debug action returns null on success; other tests show a failed action returning its
        // error text.
        assertNull(AppHost.debugAction(debug::updateConfiguration));
        // room for the header and about two events
        Configuration.persist(host.app(), "MAXDATAFILELENGTH", "600");

        EventManagerImpl events = EventManagerImpl.getInstance(host.app());
        events.getCurrentlyTrackedEvents();
        for (int i = 0; i < 6; i++) {
            // Each extra data string is 6 characters plus six 8-character "-padding" runs, 54 in
            // all, so the six events carry 324 characters before their CSV fields and the header.
            // That cannot fit a 600-length file holding about two events.
            events.add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, "event" + i + "-padding-padding-padding-padding-padding-padding", "U1"));
        }
        assertNull(AppHost.debugAction(debug::uploadLogfiles));

        StringBuilder all = new StringBuilder();
        for (String log : standIn.uploadedLogs()) {
            all.append(log);
        }
        // More than one upload is the proof that the split happened.
        assertTrue(standIn.uploadedLogs().size() > 1);
        for (int i = 0; i < 6; i++) {
            // The ",05," prefix ties the match to the Bluetooth status field, and the trailing
            // dash to the start of the padding.
            assertTrue("event" + i + " missing", all.toString().contains(",05,event" + i + "-"));
        }
    }
}
