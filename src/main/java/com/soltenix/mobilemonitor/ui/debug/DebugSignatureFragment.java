/*
 * Shows the host's signature data as title and value rows, one for each key of the map that the
 * signature converts itself to.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Signature;

import java.util.ArrayList;
import java.util.Map;

/**
 * Displaying the signature information in a ListView.
 */
public class DebugSignatureFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_debug, container, false);

        ListView configListView = view.findViewById(R.id.listViewDebugConfig);
        Signature signature = mDebugListener.getSignature();

        // With no signature no adapter is attached, so the inflated list view is returned empty.
        if (signature != null) {
            Map<String, String> signatureMap = signature.toMap();
            // Row order follows the iteration order of the returned map's key set.
            ArrayList<String> values = new ArrayList<>(signatureMap.keySet());

            SettingItemAdapter adapterClass = new SettingItemAdapter(getActivity(), values, signatureMap);
            configListView.setAdapter(adapterClass);
        }

        return view;
    }
}
