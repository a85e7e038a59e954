/*
 * Fetches pause timestamps from the host, sorts them by start time and shows one row per pause.
 * Each row has its formatted start as title and its stop time, or a not-set note, as value. A
 * LinkedHashMap keeps the sorted order through to the adapter, whose row list is built from the
 * map's key set.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Displaying of pause timestamps in a ListView.
 */
public class DebugPauseTimestampsFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        List<PauseTimestamp> pauseTimestamps = mDebugListener.getTimestamps();

        // A null result from the host becomes an empty list, so sorting and formatting run on zero
        // entries and the list view stays empty.
        if (pauseTimestamps == null) {
            pauseTimestamps = new ArrayList<>();
        }

        // Rows follow the start times. Two pauses starting in the same second share a key, and the
        // later one replaces the earlier.
        Collections.sort(pauseTimestamps, new Comparator<PauseTimestamp>() {
            @Override
            public int compare(PauseTimestamp first, PauseTimestamp second) {
                return Long.compare(first.getStartTime(), second.getStartTime());
            }
        });
        LinkedHashMap<String, String> timestampFormated = getFormatedPauseTimestamps(pauseTimestamps);

        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        ListView configListView = view.findViewById(R.id.listViewDebugConfig);

        ArrayList<String> values = new ArrayList<>(timestampFormated.keySet());
        SettingItemAdapter adapterClass = new SettingItemAdapter(getActivity(), values, timestampFormated);
        configListView.setAdapter(adapterClass);

        return view;
    }

    private LinkedHashMap<String, String> getFormatedPauseTimestamps(List<PauseTimestamp> pauseTimestamps){
        LinkedHashMap<String, String> timestampFormated = new LinkedHashMap<>();
        Long startTime, stopTime;
        // Gives day, month name, year and 24-hour time to the second, in the default locale and
        // time zone; for example, a time of 0 ms formats in UTC as 01 Jan 1970 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

        for (int index = 0; index < pauseTimestamps.size(); index++) {
            String timestampStopFormated;
            startTime = pauseTimestamps.get(index).getStartTime();
            stopTime = pauseTimestamps.get(index).getStopTime();

            // A stop time of 0 is read as not yet recorded, so no 1970 date is shown for it.
            if (stopTime == 0L) {
                timestampStopFormated = "PauseStopTime not set.";
            } else {
                timestampStopFormated = "PauseStopTime " + sdf.format(stopTime);
            }

            String timestampStartFormated = "PauseStartTime " + sdf.format(startTime);

            timestampFormated.put(timestampStartFormated, timestampStopFormated);
        }

        return timestampFormated;
    }
}
