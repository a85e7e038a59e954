/*
 * Shows each string of a list as one text row, used for the lines of a single logfile.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;

import java.util.ArrayList;

/**
 * Adapter to display the content of a single logfile in a ListView.
 */
final class LogFileContentAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> values;

    LogFileContentAdapter(final Context context, final ArrayList<String> values) {
        // ArrayAdapter takes its row count from values, so getView is called for positions 0 to
        // values.size() - 1.
        super(context, R.layout.debugloglistitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and filled with the string at the row's position.
        View rowView = inflater.inflate(R.layout.debugloglistitem, parent, false);

        TextView textView = rowView.findViewById(R.id.EventMsgText);
        textView.setText(values.get(position));

        return rowView;
    }
}
