package com.soltenix.mobilemonitor.ui.actionrequired;

import com.soltenix.mobilemonitor.ui.BaseActivity;
import com.soltenix.mobilemonitor.ui.TrackingSdkReceiver;

/**
 * A screen on which the user takes care of a required action: while it is shown, the
 * action-required notification is held back.
 */
public abstract class ActionRequiredFeatureActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        TrackingSdkReceiver.suspendActionRequiredNotification();
    }

    @Override
    protected void onPause() {
        TrackingSdkReceiver.activateActionRequiredNotification();
        super.onPause();
    }
}
