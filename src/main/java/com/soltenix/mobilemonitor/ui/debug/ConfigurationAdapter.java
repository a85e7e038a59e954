/*
 * Feeds a ListView from a mixed array in which String items act as non-clickable section headers
 * and every other item is a configuration entry. Each position's view type is derived from the
 * item's class, so the list recycles header rows and entry rows separately. getView inflates the
 * matching layout and fills its text views. Event entries show Enabled or Disabled with an
 * optional interval, while settings and permanent entries show their stored value.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.EventEntry;
import com.soltenix.mobilemonitor.service.debug.PermanentEntry;
import com.soltenix.mobilemonitor.service.debug.SettingsEntry;

class ConfigurationAdapter extends BaseAdapter {

	public static final String ENABLED = "Enabled";
	public static final String DISABLED = "Disabled";
	private final Context context;
	/**
	 * Kept as passed; positions map directly to array indices, which is why item ids equal
	 * positions.
	 */
	private final Object[] configurationInformation;
	private static final int ITEM_VIEW_TYPE_ENTRY = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	/**
	 * ListView needs the count of view types to be the highest type value plus one, here 2.
	 */
	private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_SEPARATOR + 1;

	public ConfigurationAdapter(Object[] config, Context context) {
		configurationInformation = config;
		this.context = context;
	}

	public int getCount() {
		return configurationInformation.length;
	}

	public Object getItem(final int position) {
		return configurationInformation[position];
	}

	public long getItemId(final int position) {
		return position;
	}

	public int getViewTypeCount() {
		return ITEM_VIEW_TYPE_COUNT;
	}

	/**
	 * The item's class decides the type: a String is a separator, and any other object is an
	 * entry.
	 */
	public int getItemViewType(final int position) {
		return !(configurationInformation[position] instanceof String) ? ITEM_VIEW_TYPE_ENTRY
			: ITEM_VIEW_TYPE_SEPARATOR;
	}

	/**
	 * Separators cannot be selected or clicked.
	 */
	public boolean isEnabled(final int position) {
		int type = getItemViewType(position);
		return type != ITEM_VIEW_TYPE_SEPARATOR;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		String content;
		final int type = getItemViewType(position);
		// Because getItemViewType separates the recycle pools, a recycled view already has the
		// layout for this type, so only a null view needs inflating.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
				type == ITEM_VIEW_TYPE_SEPARATOR ? R.layout.debuglistitemseperator
					: R.layout.debugsettingsitem, parent, false);
		}
		if (type == ITEM_VIEW_TYPE_SEPARATOR) {
			content = (String) getItem(position);
			TextView tV = ((TextView) convertView
				.findViewById(R.id.SeperatorSettingText));
			tV.setText(content);
		} else {
			if (getItem(position) instanceof EventEntry) {
				EventEntry e = (EventEntry) getItem(position);
				TextView tV = ((TextView) convertView
					.findViewById(R.id.Setting));
				content = e.getName();
				tV.setText(content);
				tV = ((TextView) convertView.findViewById(R.id.SettingValue));
				final boolean enabled = e.isEnabled();
				final long interval = e.getInterval();
				// For example, an enabled event with interval 30 shows Enabled (30s), and with
				// interval 0 it shows just Enabled.
				if (enabled) {
					if (interval != 0) {
						content = ENABLED + " (" + interval + "s)";
					} else {
						content = ENABLED;
					}
				} else {
					content = DISABLED;
				}
				tV.setText(content);
			} else if (getItem(position) instanceof SettingsEntry) {
				SettingsEntry e = (SettingsEntry) getItem(position);
				TextView tV = ((TextView) convertView
					.findViewById(R.id.Setting));
				tV.setText(e.getName());
				tV = ((TextView) convertView.findViewById(R.id.SettingValue));
				tV.setText(e.getValue());
			} else if (getItem(position) instanceof PermanentEntry) {
				PermanentEntry e = (PermanentEntry) getItem(position);
				TextView tV = ((TextView) convertView
					.findViewById(R.id.Setting));
				tV.setText(e.getName());
				tV = ((TextView) convertView.findViewById(R.id.SettingValue));
				tV.setText(e.getValue());
			}
		}
		return convertView;
	}
}
