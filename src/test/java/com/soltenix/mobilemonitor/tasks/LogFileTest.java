/*
 * Checks how tracked events end up in per-user log files and how those files are uploaded. Under
 * an Arabic default locale, the test adds events for two users, a service event with a line break,
 * and a URL event the configuration does not enable. It uploads and inspects each upload's header
 * and lines. It then stops the LocalStandIn, and a further upload fails and leaves its file on
 * disk. Each test's setup and teardown start and stop the LocalStandIn and restore the locale
 * saved when the instance was built.
 */
package com.soltenix.mobilemonitor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.events.TraceEventImpl;
import com.soltenix.mobilemonitor.service.debug.IDebugService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    private LocalStandIn standIn;
    private final AppHost host = new AppHost();
    /**
     * Captured at construction so tearDown can restore it; otherwise later tests in the same JVM
     * would run under the Arabic locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        standIn = LocalStandIn.start();
        host.useStandIn(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
        Locale.setDefault(locale);
    }

    /**
     * Names in the app's private files directory starting with "leolog", the files an upload is
     * expected to remove once sent.
     */
    private List<String> logFiles() {
        List<String> files = new ArrayList<>();
        for (String name : host.app().fileList()) {
            if (name.startsWith("leolog")) {
                files.add(name);
            }
        }
        return files;
    }

    /**
     * Returns the first uploaded log whose header carries ",USER=<user>,". The commas on both
     * sides keep "U1" from matching "U10". A missing user fails the test through the
     * AssertionError.
     */
    private String uploadedLogOf(String user) {
        for (String log : standIn.uploadedLogs()) {
            if (log.contains(",USER=" + user + ",")) {
                return log;
            }
        }
        throw new AssertionError("no log of " + user);
    }

    @Test
    public void eventsAreWrittenPerUserAndUploaded() {
        // a device whose language writes its own digits
        Locale.setDefault(new Locale("ar"));
        IDebugService debug = (IDebugService) host.startRegistered();
        assertNull(AppHost.debugAction(debug::updateConfiguration));

        EventManagerImpl events = EventManagerImpl.getInstance(host.app());
        events.add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, "1", "U1"));
        // The CR LF inside the message must come out as a space, as the ",01,INFO,first line"
        // check below shows, so the event stays on one line.
        events.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO, "first\r\nline", "U1"));
        events.add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, "0", "U2"));
        // not enabled by the configuration: not kept
        events.add(new TraceEventImpl(EventType.URL_VISITED, "https://a.example,1", "U1"));

        assertNull(AppHost.debugAction(debug::uploadLogfiles));
        // A successful upload leaves no log file behind.
        assertTrue(logFiles().isEmpty());
        // one file per user: the registration event (before the configuration named the user),
        // U1's and U2's events
        assertEquals(3, standIn.uploadedLogs().size());
        String u1 = uploadedLogOf("U1");
        String u2 = uploadedLogOf("U2");
        // The registration event was written before the configuration named a user, so it sits in
        // the "Unknown" log.
        assertTrue(uploadedLogOf("Unknown").contains(",01,INFO,Device registered\r\n"));
        assertTrue(u1, u1.startsWith("#LEOVersion=1.0.0,OS=ANDROID/"));
        assertTrue(u1, u1.contains(",CONFFILE=Android_Gacela_v_1_0_0_2_config,") && u1.contains(",HOUSEHOLD=HH1,"));
        // The absence of ",03," is the check that the URL event added above was not kept.
        assertTrue(u1, u1.contains(",05,1\r\n") && u1.contains(",01,INFO,first line\r\n") && !u1.contains(",03,"));
        assertTrue(u2, u2.contains(",05,0\r\n"));
        // Neither placeholder may survive into the uploaded text; both must be filled in before
        // sending.
        assertTrue(u1, !u1.contains("$SIZE$") && !u1.contains("$NETWORK$"));

        // without the server the file stays for the next upload
        standIn.stop();
        events.add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, "1", "U1"));
        // With no server to take the upload, the action returns its error rather than null.
        assertNotNull(AppHost.debugAction(debug::uploadLogfiles));
        // Exactly one file remains: the one holding the U1 event added after the stop.
        assertEquals(1, logFiles().size());
    }
}
