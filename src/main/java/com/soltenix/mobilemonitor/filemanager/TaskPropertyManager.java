/*
 * Stores a map of task properties, keyed by string, as one JSON file through the shared JSON file
 * manager, behind a synchronized singleton. Callers fetch the whole map, change entries, and write
 * the whole map back. Each property holds a connection result, a counter, and two timestamps.
 */
package com.soltenix.mobilemonitor.filemanager;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.tasks.ConnectionTask;

import java.util.HashMap;
import java.util.Map;

public class TaskPropertyManager extends AbstractJsonFileManager {

	private static TaskPropertyManager taskPropertyManger;

	private TaskPropertyManager(Context context) {
		super(context);
	}

	public static synchronized TaskPropertyManager getInstance(Context context) {
		if (taskPropertyManger == null) {
			taskPropertyManger = new TaskPropertyManager(context);
		}
		return taskPropertyManger;
	}

	/**
	 * Returns the stored task property map, or an empty one if nothing is stored.
	 */
	public synchronized TaskPropertyMap getTaskPropertyMap() {
		// When nothing can be read, an empty map is built, so callers can put entries without a
		// null check on the map.
		TaskPropertyMap t = read(TaskPropertyMap.class);
		if (t == null) {
			t = new TaskPropertyMap();
			t.taskPropertyMap = new HashMap<String, TaskProperty>();
		}
		return t;
	}

	/**
	 * Replaces the whole stored file with the given map, so a caller must pass the complete map
	 * and not only the changed entries.
	 */
	public synchronized void persistNewTaskPropertymap(TaskPropertyMap v) {
		write(v);
	}

	@Override
	protected String getDefaultFilename() {
		return CommonValues.TASK_PROPERTY_FILENAME;
	}

	public static class TaskPropertyMap {
		public Map<String, TaskProperty> taskPropertyMap;
	}

	/**
	 * The counter starts at 0, and both time fields start at -1 until they are assigned.
	 */
	public static class TaskProperty {
		public ConnectionTask.ConnectionResult connectionResult;
		public long counter = 0;
		public long lastTaskExecution = -1;
		public long firstCheckforDelay = -1;
	}

}
