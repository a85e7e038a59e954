package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Displaying the list of all persisted logfiles in a ListView.
 */
public class DebugLogsFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ArrayList<String> logfileNames = new ArrayList<>();
        final List<Log> logList = mDebugListener.getLog();
        final List<Log> shownLogs = new ArrayList<>();

        if (logList != null) {
            // Null entries are left out of the names list and of the logs shown with them.
            for (Log logEntry : logList) {
                if (logEntry != null) {
                    logfileNames.add(logEntry.getFileName());
                    shownLogs.add(logEntry);
                }
            }
        }

        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        ListView configListView = view.findViewById(R.id.listViewDebugConfig);
        // The adapter reads file size and entry count from shownLogs by row position, so names and
        // logs are matched by index.
        LogFileAdapter adapterClass = new LogFileAdapter(getActivity(), logfileNames, shownLogs);
        configListView.setAdapter(adapterClass);
        configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host indexes the full log list, nulls included.
                mDebugListener.selectLogFile(logList.indexOf(shownLogs.get(position)));
            }
        });

        return view;
    }
}
