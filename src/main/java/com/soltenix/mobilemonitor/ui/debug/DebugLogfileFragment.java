/*
 * Asks the host for the currently selected logfile and lists its lines one per row, using an empty
 * list when the host returns null.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Displaying content read from a single logfile in a listView.
 */
public class DebugLogfileFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        List<String> logfileContentList = new ArrayList<>();
        Log currentLogfile = mDebugListener.getLogfile();

        // With no selected logfile the list view stays empty instead of failing on a null content
        // list.
        if (currentLogfile != null) {
            logfileContentList = currentLogfile.getContent();
        }

        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        ListView logfileListView = view.findViewById(R.id.listViewDebugConfig);
        logfileListView.setTag("logFileContentList");
        LogFileContentAdapter adapterClass = new LogFileContentAdapter(getActivity(), (ArrayList<String>) logfileContentList);
        // Fast scrolling shows a drag thumb, which helps when a logfile holds many lines.
        logfileListView.setFastScrollEnabled(true);
        logfileListView.setAdapter(adapterClass);

        return view;
    }
}
