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
import java.util.List;
import java.util.TreeMap;

/**
 * Displaying of pause timestamps in a ListView.
 */
public class DebugPauseTimestampsFragment extends DebugFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        List<PauseTimestamp> pauseTimestamps = mDebugListener.getTimestamps();

        // A null result is treated as no pauses, giving an empty list.
        if (pauseTimestamps == null) {
            pauseTimestamps = new ArrayList<>();
        }

        // TreeMap orders rows by the formatted start text, not by time. For example, "01 Feb 2020"
        // sorts before "02 Jan 2020". Two pauses starting in the same second share a key, and the
        // later one replaces the earlier.
        TreeMap<String, String> timestampFormated = getFormatedPauseTimestamps(pauseTimestamps);

        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        ListView configListView = view.findViewById(R.id.listViewDebugConfig);

        ArrayList<String> values = new ArrayList<>(timestampFormated.keySet());
        SettingItemAdapter adapterClass = new SettingItemAdapter(getActivity(), values, timestampFormated);
        configListView.setAdapter(adapterClass);

        return view;
    }

    private TreeMap<String, String> getFormatedPauseTimestamps(List<PauseTimestamp> pauseTimestamps){
        TreeMap<String, String> timestampFormated = new TreeMap<>();
        Long startTime, stopTime;
        // Formats with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

        for (int index = 0; index < pauseTimestamps.size(); index++) {
            String timestampStopFormated;
            startTime = pauseTimestamps.get(index).getStartTime();
            stopTime = pauseTimestamps.get(index).getStopTime();

            // A stop time of 0 means the pause has not ended yet.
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
