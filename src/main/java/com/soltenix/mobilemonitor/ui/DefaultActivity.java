/*
 * Main screen, driven by the tracking service's state. updateMainUi shows the state name and
 * whichever of the registration form, pause button and resume button fits that state; it runs
 * after each action and again once the service is bound. Registration checks the PIN, works out
 * the privacy approval from the configured mode and the checkbox, and has the service activate the
 * device with a callback. Pausing goes through PauseDialog, which calls back pauseTracking, and
 * the menu opens the other screens or lets the service open a settings page.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.dagger.DaggerManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.State;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.ui.debug.DebugActivity;

import javax.inject.Inject;

/**
 * The main screen: the tracking state, the registration with the panel PIN, the pause, and the
 * menu to the other screens and the settings pages that keep the meter running.
 */
public class DefaultActivity extends BaseActivity implements PauseDialog.iPauseActivator {

    /**
     * Menu item ids; onCreateOptionsMenu uses the same numbers as the order of the items.
     */
    private static final int MENU_HELP = 1;
    private static final int MENU_PRIVACY = 2;
    private static final int MENU_AUDIO = 3;
    private static final int MENU_DEBUG = 4;
    private static final int MENU_STARTUP = 5;
    private static final int MENU_SERVICE = 6;
    private static final int MENU_PRIVATE_DNS = 7;

    @Inject
    WaypointManager mWaypointManager;

    private TextView stateText;
    private TextView errorText;
    private EditText pinInput;
    private CheckBox privacyCheck;
    private View registrationLayout;
    private Button pauseButton;
    private Button resumeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerManager.getInstance(this).inject(this);
        UiUtils.setActionBar(this);
        setContentView(R.layout.default_layout);

        stateText = findViewById(R.id.stateText);
        errorText = findViewById(R.id.errorText);
        pinInput = findViewById(R.id.pinInput);
        privacyCheck = findViewById(R.id.privacyCheck);
        registrationLayout = findViewById(R.id.registrationLayout);
        pauseButton = findViewById(R.id.pauseButton);
        resumeButton = findViewById(R.id.resumeButton);

        // Set once here: the checkbox appears only when the configured mode asks for approval, and
        // register reads it only in that case.
        privacyCheck.setVisibility(isApprovalRequired() ? View.VISIBLE : View.GONE);
        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PauseDialog(DefaultActivity.this, DefaultActivity.this).show();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only in the PAUSED state, which updateMainUi shows only
                // while bound, so the service is there.
                mTrackingService.stopPauseTracking();
                updateMainUi();
            }
        });
        updateMainUi();
    }

    private static boolean isApprovalRequired() {
        // A missing setting defaults to "NO_APPROVAL" and needs no approval; any other value,
        // compared with the enum constant's name, requires it.
        return !PrivacyPolicyApprovalMode.NO_APPROVAL.name().equals(Configuration.getSetting(CommonValues.APPROVAL_MODE, "NO_APPROVAL"));
    }

    private void register() {
        final String pin = pinInput.getText().toString().trim();
        // An invalid PIN stops here with a message, before the service is called.
        if (!CommonUtils.isValidToken(pin)) {
            errorText.setText(R.string.activationInvalidPin);
            return;
        }
        // NOT_REQUIRED when no approval is needed, otherwise ACCEPTED or REJECTED from the
        // checkbox; an unchecked box still registers, with REJECTED.
        PrivacyPolicyApprovalState approval = !isApprovalRequired() ? PrivacyPolicyApprovalState.NOT_REQUIRED
                : privacyCheck.isChecked() ? PrivacyPolicyApprovalState.ACCEPTED : PrivacyPolicyApprovalState.REJECTED;
        errorText.setText("");
        // The device type is worked out by UiUtils from the default display; onError receives a
        // string resource id, which setText shows.
        mTrackingService.activateDevice(pin, approval, UiUtils.getDeviceType(getWindowManager().getDefaultDisplay()),
                new ITrackingService.IActivateDeviceCallback() {
                    @Override
                    public void onSuccess() {
                        updateMainUi();
                    }

                    @Override
                    public void onError(int errorCode) {
                        errorText.setText(errorCode);
                        updateMainUi();
                    }
                });
        // Redraws at once with the state the service reports right after the call, while the
        // callback is still pending.
        updateMainUi();
    }

    @Override
    protected void onBind() {
        // onCreate may draw the screen before the binding exists, which shows STOPPED; this
        // redraws it with the real state once bound.
        super.onBind();
        updateMainUi();
    }

    @Override
    public void updateMainUi() {
        // Without a binding the screen shows STOPPED. The form shows in NOT_REGISTERED or
        // REGISTERING, pause in RUNNING and resume in PAUSED; in any other state none of them
        // shows.
        State state = mBound ? mTrackingService.getState() : State.STOPPED;
        stateText.setText(getString(R.string.statusFormat, state.name()));
        registrationLayout.setVisibility(state == State.NOT_REGISTERED || state == State.REGISTERING ? View.VISIBLE : View.GONE);
        pauseButton.setVisibility(state == State.RUNNING ? View.VISIBLE : View.GONE);
        resumeButton.setVisibility(state == State.PAUSED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pauseTracking() {
        // Called by PauseDialog through iPauseActivator; hands the service this screen's class
        // name and the new-task flag, then redraws.
        mTrackingService.startPauseTracking(DefaultActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        updateMainUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HELP, 1, R.string.helpTitle);
        menu.add(Menu.NONE, MENU_PRIVACY, 2, R.string.privacyPolicyTitle);
        menu.add(Menu.NONE, MENU_AUDIO, 3, R.string.actionbarAudio);
        menu.add(Menu.NONE, MENU_DEBUG, 4, R.string.menuDebug);
        menu.add(Menu.NONE, MENU_STARTUP, 5, R.string.menuStartupSettings);
        menu.add(Menu.NONE, MENU_SERVICE, 6, R.string.menuServiceSettings);
        menu.add(Menu.NONE, MENU_PRIVATE_DNS, 7, R.string.menuPrivateDns);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, so the startup and service items appear only while
        // bound and while the service reports that problem; the private DNS item needs only the
        // binding.
        menu.findItem(MENU_STARTUP).setVisible(mBound && mTrackingService.isDeviceWithStartupProblem());
        menu.findItem(MENU_SERVICE).setVisible(mBound && mTrackingService.isDeviceWithServiceProblem());
        menu.findItem(MENU_PRIVATE_DNS).setVisible(mBound);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HELP:
                startActivity(new Intent(this, HelpActivity.class));
                return true;
            case MENU_PRIVACY:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return true;
            case MENU_AUDIO:
                startActivity(new Intent(this, AudioMatchingActivity.class));
                return true;
            case MENU_DEBUG:
                startActivity(new Intent(this, DebugActivity.class));
                return true;
            case MENU_STARTUP:
                // These three items are visible only while bound, so the service is there when one
                // is picked.
                mTrackingService.openSettingsPageAtStartupProblem();
                return true;
            case MENU_SERVICE:
                mTrackingService.openSettingsPageAtServiceProblem();
                return true;
            case MENU_PRIVATE_DNS:
                // The waypoint is added before the service opens the page.
                mWaypointManager.add(new WaypointManager.Waypoint(WaypointManager.WaypointType.PRIVATE_DNS_OPENED, null));
                mTrackingService.openSettingsPageAtPrivateDNS();
                return true;
            default:
                // Any other id goes to the base class.
                return super.onOptionsItemSelected(item);
        }
    }
}
