/*
 * Shows, on the audio tab of the debug pager, the two credential values saved in the private
 * mediaStatePrefs preference file under the labels username and password.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DebugAudioFragment extends DebugFragment {

    private SharedPreferences prefs;

    public DebugAudioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate; the list reflects the stored values at the time the view is created.
        prefs = getActivity().getSharedPreferences("mediaStatePrefs", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_audio, container, false);

        ListView lv = (ListView) view.findViewById(R.id.listViewAudioSection);

        // Only the presence of credone is checked, so a missing credtwo shows as an empty string.
        // Without credone the list gets no adapter and stays empty.
        if (prefs.contains("credone")) {
            Map<String, String> entries = new HashMap<>();
            entries.put("username", prefs.getString("credone", ""));
            entries.put("password", prefs.getString("credtwo", ""));

            // The key order follows HashMap iteration, so the two rows have no fixed order.
            ArrayList<String> mKey = new ArrayList<>(entries.keySet());
            lv.setAdapter(new SettingItemAdapter(getActivity(), mKey, entries));
        }


        return view;
    }
}
