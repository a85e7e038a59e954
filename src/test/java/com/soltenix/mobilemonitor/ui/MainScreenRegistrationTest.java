/*
 * Drives registration from the main screen of an unregistered app. Malformed PINs get
 * activationInvalidPin at once. A well-formed PIN the server does not know gets
 * activationTokenUnknown and leaves the state NOT_REGISTERED. "ABC123" registers, brings tracking
 * to RUNNING, and replaces the registration layout with the pause button and the status text.
 */
package com.soltenix.mobilemonitor.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenRegistrationTest {

    /**
     * Returns the error text after a single idle pass, so it holds only the immediate answer; a
     * server reply comes later, which is why the unknown PIN is awaited separately.
     */
    private static String register(DefaultActivity screen, String pin) {
        ((EditText) screen.findViewById(R.id.pinInput)).setText(pin);
        screen.findViewById(R.id.registerButton).performClick();
        AppHost.idle();
        return ((TextView) screen.findViewById(R.id.errorText)).getText().toString();
    }

    @Test
    public void theScreenRegistersWithAValidKnownPinOnly() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        // start, unlike startRegistered, leaves the app unregistered, so NOT_REGISTERED is awaited
        // before the screen is built.
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.NOT_REGISTERED);
        DefaultActivity screen = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        AppHost.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.registrationLayout).getVisibility());

        assertEquals(screen.getString(R.string.activationInvalidPin), register(screen, ""));
        // Both the empty string and "AB-12" count as invalid, while "ZZZ999" below passes this
        // check and reaches the server.
        assertEquals(screen.getString(R.string.activationInvalidPin), register(screen, "AB-12"));

        register(screen, "ZZZ999");
        AppHost.await(() -> ((TextView) screen.findViewById(R.id.errorText)).getText().length() > 0, "the answer");
        assertEquals(screen.getString(R.string.activationTokenUnknown),
                ((TextView) screen.findViewById(R.id.errorText)).getText().toString());
        assertEquals(State.NOT_REGISTERED, tracking.getState());

        // An empty error text marks success; statusFormat must then show the state name RUNNING.
        assertEquals("", register(screen, "ABC123"));
        host.awaitState(tracking, State.RUNNING);
        AppHost.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.registrationLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pauseButton).getVisibility());
        assertEquals(screen.getString(R.string.statusFormat, "RUNNING"),
                ((TextView) screen.findViewById(R.id.stateText)).getText().toString());
        standIn.stop();
    }
}
