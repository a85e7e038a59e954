/*
 * Offers a small untitled dialog for pausing tracking for 15, 30 or 60 minutes, or cancelling. A
 * chosen duration becomes an absolute resume time, which is written with a paused flag to the
 * mediaStatePrefs preferences. The host is then told through iPauseActivator to refresh its UI and
 * pause tracking, and the dialog closes.
 */
package com.soltenix.mobilemonitor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.LeoLog;

import java.util.Calendar;

public class PauseDialog extends Dialog implements View.OnClickListener {
    public static final String LOG_TAG = PauseDialog.class.getName();
    private Activity activity;
    private SharedPreferences prefs;
    private RelativeLayout fifteen_minutes, thirty_minutes, one_hour, cancel;
    iPauseActivator iPauseActivator;

    interface iPauseActivator {
        void updateMainUi();
        void pauseTracking();
    }
    public PauseDialog(Activity activity, iPauseActivator iPauseActivator) {
        super(activity);
        this.activity = activity;
        this.iPauseActivator = iPauseActivator;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The preferences are opened here rather than in the constructor, and onClick relies on
        // them being set because its listeners are registered only below.
        prefs = activity.getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
        setContentView(R.layout.pause_dialog);

        fifteen_minutes = findViewById(R.id.dialog_fifteen_minutes);
        thirty_minutes = findViewById(R.id.dialog_thirty_minutes);
        one_hour = findViewById(R.id.dialog_one_hour);
        cancel = findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(this);
        fifteen_minutes.setOnClickListener(this);
        thirty_minutes.setOnClickListener(this);
        one_hour.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Zero means no pause was chosen; cancel and any unknown view leave it at zero, so the
        // block below is skipped.
        long delay = 0;
        switch (view.getId()){
            case R.id.dialog_fifteen_minutes:
                // Durations are in milliseconds: 900000 is 15 minutes, 1800000 is 30 and 3600000
                // is 60.
                delay = 900000l;
                break;
            case R.id.dialog_thirty_minutes:
                delay = 1800000;
                break;
            case R.id.dialog_one_hour:
                delay = 3600000;
                break;
            case R.id.dialog_cancel:
                this.dismiss();
        }
        if(delay != 0){
            // Stores the wall-clock end of the pause; choosing 15 minutes at time T stores T plus
            // 900000.
            long resume = Calendar.getInstance().getTimeInMillis() + delay;
            LeoLog.d(LOG_TAG, "PAUSE: onClick, about to set CD_END to " + resume + " and digital paused to true" );
            prefs.edit().putLong("cd_end", resume).apply();
            prefs.edit().putBoolean("digital paused", true).apply();
            // apply updates the in-memory preferences at once, so both callbacks already see the
            // new cd_end and paused flag.
            iPauseActivator.updateMainUi();
            iPauseActivator.pauseTracking();
            this.dismiss();
        }
    }
}
