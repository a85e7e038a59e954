package com.soltenix.mobilemonitor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LocalStandIn;

/**
 * The README's start: Robolectric creates DefaultApplication from the manifest, the host part
 * creates and binds the services it started, with the backend stand-in running; the main screen
 * registers with the stand-in's PIN. Run with {@code mvn -B test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void show(String title, ITrackingService tracking, DefaultActivity screen) {
        AppHost.idle();
        System.out.println("== " + title + ": tracking " + tracking.getState());
        print(screen.findViewById(android.R.id.content), "");
    }

    @Test
    public void start() throws Exception {
        LocalStandIn standIn = LocalStandIn.start();
        AppHost host = new AppHost();
        host.useStandIn(standIn);
        ITrackingService tracking = host.start();
        host.awaitState(tracking, State.NOT_REGISTERED);
        DefaultActivity screen = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        show("started", tracking, screen);

        ((EditText) screen.findViewById(R.id.pinInput)).setText("ABC123");
        screen.findViewById(R.id.registerButton).performClick();
        host.awaitState(tracking, State.RUNNING);
        show("registered with PIN ABC123", tracking, screen);
        standIn.stop();
    }
}
