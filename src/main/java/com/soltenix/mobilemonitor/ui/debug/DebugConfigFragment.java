/*
 * Builds the debug Config tab by flattening the service configuration into one array of heading
 * strings and sorted entries, then handing it to ConfigurationAdapter. The configuration comes
 * from the activity listener, which returns null while unbound, and that null becomes an empty
 * list.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.EventEntry;
import com.soltenix.mobilemonitor.service.debug.PermanentEntry;
import com.soltenix.mobilemonitor.service.debug.SettingsEntry;

import java.util.Collections;
import java.util.List;

public class DebugConfigFragment extends DebugFragment {

	public DebugConfigFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Object[] list = model(mDebugListener.getConfiguration());
		View view = inflater.inflate(R.layout.fragment_debug, container, false);
		ListView lv = (ListView) view.findViewById(R.id.listViewDebugConfig);
		lv.setAdapter(new ConfigurationAdapter(list, getActivity()));
		return view;
	}

	private Object[] model(Configuration configuration) {
		if (configuration == null) return new Object[0];

		// The size is all entries plus 3 for the three heading strings; for example, 4 settings, 2
		// events and 1 permanent entry give 10 slots.
		final Object[] list = new Object[configuration.getEventEntries()
			.size() + configuration.getSettingsEntries().size()
			+ configuration.getPermanentEntries().size() + 3];
		// index starts on the first heading and is pre-incremented before each write, so it always
		// points at the last filled slot and ends at length minus 1.
		int index = 0;
		list[index] = "Settings";
		List<SettingsEntry> se = configuration.getSettingsEntries();
		// Each list is sorted in place by its entry type's natural order before being copied into
		// the array.
		Collections.sort(se);
		for (SettingsEntry entry : se) {
			list[++index] = entry;
		}
		list[++index] = "Events";
		List<EventEntry> ee = configuration.getEventEntries();
		Collections.sort(ee);
		for (EventEntry entry : ee) {
			list[++index] = entry;
		}
		list[++index] = "Permanent Settings";
		List<PermanentEntry> pe = configuration.getPermanentEntries();
		Collections.sort(pe);
		for (PermanentEntry entry : pe) {
			list[++index] = entry;
		}
		return list;
	}

}
