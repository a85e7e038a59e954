/*
 * Builds one row per logfile name, showing the name, its size in bytes and its entry count, taken
 * from the Log at the same position.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the display of logfile information in a ListView.
 */
final class LogFileAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> logFileNames;
    /**
     * Read by row position alongside logFileNames, so both lists must hold the same logfiles in
     * the same order; a shorter logList makes getView throw IndexOutOfBoundsException.
     */
    private List<Log> logList;

    LogFileAdapter(final Context context, final ArrayList<String> logFileNames, List<Log> logList) {
        // The row count comes from logFileNames, which is handed to ArrayAdapter here.
        super(context, R.layout.debugloglistitem, logFileNames);
        this.context = context;
        this.logFileNames= logFileNames;
        this.logList = logList;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        String itemName = logFileNames.get(position);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.debuglogfilelistitem, parent, false);

        TextView logfileNameTextView = rowView.findViewById(R.id.logfilenameTextView);
        TextView logfileSizeTextView = rowView.findViewById(R.id.logfilesizeTextView);
        TextView logfileEntriesTextView = rowView.findViewById(R.id.logfileentriesTextView);

        logfileNameTextView.setText(itemName);
        logfileSizeTextView.setText(String.valueOf(logList.get(position).getFileSize()) + " bytes");
        // The entry count is the number of content lines; for a Log whose content holds 12 lines,
        // the row shows 12.
        logfileEntriesTextView.setText(String.valueOf(logList.get(position).getContent().size()));

        return rowView;
    }
}
