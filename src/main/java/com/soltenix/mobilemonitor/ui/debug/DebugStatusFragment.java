/*
 * Collects app status figures from the host into title and value pairs and lists them. These are
 * the installed version, three last-activity times formatted as dates, and the number of logfiles
 * the host reports.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.Status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displaying the current App status in a ListView.
 */

public class DebugStatusFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A HashMap, so rows appear in hash iteration order rather than in the order the entries
        // are put.
        Map<String, String> stateValues = new HashMap<>();
        Status stateInfo = mDebugListener.getStatus();
        List<Log> logFileList = mDebugListener.getLog();

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

        // Without a status the map stays empty and the list shows no rows, even if logfiles exist.
        if (stateInfo != null) {
            stateValues.put("Version", stateInfo.getInstalledAppVersion());
            stateValues.put("Last Config Update", sdf.format(stateInfo.getLastConfigUpdateTimestamp()));
            stateValues.put("Last Software Update", sdf.format(stateInfo.getLastAppUpdateTimestamp()));
            stateValues.put("Last Logfile Upload", sdf.format(stateInfo.getLastLogfileUploadTimestamp()));
            // Counts every element of the host's list, null entries included; a null list counts
            // as 0.
            stateValues.put("Available Logfiles", String.valueOf(logFileList != null ? logFileList.size() : 0));
        }

        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        ListView configListView = view.findViewById(R.id.listViewDebugConfig);

        ArrayList<String> values = new ArrayList<>(stateValues.keySet());
        SettingItemAdapter adapterClass = new SettingItemAdapter(getActivity(), values, stateValues);
        configListView.setAdapter(adapterClass);

        return view;
    }
}
