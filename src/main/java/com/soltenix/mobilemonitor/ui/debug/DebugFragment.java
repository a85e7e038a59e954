/*
 * Base for debug fragments that stores the host activity as IDebugListener on attach, before
 * subclasses build views that query it.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * General Fragment parent class displaying debug data.
 *
 */
public class DebugFragment extends Fragment {

    IDebugListener mDebugListener;

    @Override
    public void onAttach(Context context) {
        super .onAttach(context);
        mDebugListener = (IDebugListener) context;
    }
}
