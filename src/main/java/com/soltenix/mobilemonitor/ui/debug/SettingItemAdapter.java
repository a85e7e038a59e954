/*
 * Turns an ordered list of keys and a map into title and value rows. The title is the key at a
 * row's position and the value is that key's map entry.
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
import java.util.Map;

/**
 * Generic ListView adapter, used for the display of settings for
 * signature, status and pause time stamps.
 */
final class SettingItemAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final Map<String,String> values;
    private final ArrayList<String> keys;

    /**
     * Here the parameter named values carries the keys, which also set the row count, while
     * settings carries the map looked up for each row's value.
     */
    SettingItemAdapter(final Context context, final ArrayList<String> values, final Map<String,String> settings) {
        super(context, R.layout.debugstatusitem, values);
        this.context = context;
        this.values = settings;
        this.keys = values;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.debugstatusitem, parent, false);

        TextView titleTextView = rowView.findViewById(R.id.debugStateItemTitle);
        TextView valueTextView = rowView.findViewById(R.id.debugStateItemValue);

        titleTextView.setText(keys.get(position));
        // DebugStatusFragment, DebugSignatureFragment and DebugPauseTimestampsFragment build the
        // key list from the map's own key set, so their lookups always find an entry.
        valueTextView.setText(values.get(keys.get(position)));

        return rowView;
    }
}
