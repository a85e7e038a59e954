/*
 * Shows a panel of debug buttons and forwards each tap to the host activity. onAttach casts the
 * context to DebugControlListener, so the host must implement that interface or attaching throws
 * ClassCastException. onCreateView then registers the fragment itself as click listener on seven
 * buttons, and onClick maps the clicked view's id to the matching listener method.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltenix.mobilemonitor.R;

public class DebugControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before the view is created, so every click reaches a host that
     * is already stored here.
     */
    private DebugControlListener mDebugControlListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_debug_control, container, false);
        view.findViewById(R.id.buttonForceConfigUpdate).setOnClickListener(this);
        view.findViewById(R.id.buttonForceSoftwareUpdate).setOnClickListener(this);
        view.findViewById(R.id.buttonForceUploadEvents).setOnClickListener(this);
        view.findViewById(R.id.buttonForceCrash).setOnClickListener(this);
        view.findViewById(R.id.buttonForceDeletePauseTimestamps).setOnClickListener(this);
        view.findViewById(R.id.buttonForceDeviceAttestation).setOnClickListener(this);
        view.findViewById(R.id.buttonForceRefresh).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super .onAttach(context);
        mDebugControlListener = (DebugControlListener) context;
    }

    @Override
    public void onClick(View v) {
        // A view id outside the seven cases falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.buttonForceConfigUpdate:
                mDebugControlListener.onClickButtonForceConfigUpdate();
                break;
            case R.id.buttonForceSoftwareUpdate:
                mDebugControlListener.onClickButtonForceSoftwareUpdate();
                break;
            case R.id.buttonForceUploadEvents:
                mDebugControlListener.onClickButtonForceUploadEvents();
                break;
            case R.id.buttonForceCrash:
                mDebugControlListener.onClickButtonForceCrash();
                break;
            case R.id.buttonForceDeletePauseTimestamps:
                mDebugControlListener.onClickButtonForceDeletePauseTimestamps();
                break;
            case R.id.buttonForceDeviceAttestation:
                mDebugControlListener.onClickButtonForceDeviceAttestation();
                break;
            case R.id.buttonForceRefresh:
                mDebugControlListener.onClickButtonForceRefresh();
                break;
        }
    }

    /**
     * Package-private, so only classes in this package can implement it. Each method matches one
     * button and takes no arguments, leaving the host to decide what the forced action does.
     */
    interface DebugControlListener {
        void onClickButtonForceConfigUpdate();

        void onClickButtonForceSoftwareUpdate();

        void onClickButtonForceUploadEvents();

        void onClickButtonForceCrash();

        void onClickButtonForceDeletePauseTimestamps();

        void onClickButtonForceDeviceAttestation();

        void onClickButtonForceRefresh();
    }
}
