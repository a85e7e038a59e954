package com.soltenix.mobilemonitor.tasks;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.soltenix.mobilemonitor.app.appusage.AppUsageTask;
import com.soltenix.mobilemonitor.events.EventType;

/**
 * Decides whether a task can run on this device at all; the configuration decides the rest.
 */
public final class TaskValidator {

    private TaskValidator() {
    }

    /**
     * True if the device can track at least one of the given event types.
     */
    public static boolean canEventsBeTracked(final EventType[] eventTypes, final Context context) {
        for (EventType eventType : eventTypes) {
            if (eventType != EventType.BLUETOOTH_STATUS || BluetoothAdapter.getDefaultAdapter() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * App starts come from the usage statistics from Lollipop on and from the running processes
     * before, so only one of the two tasks runs.
     */
    public static boolean canTaskBeEnabled(final Class<?> taskClass) {
        if (taskClass == AppUsageTask.class) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
        if (taskClass == ProcWatchTask.class) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        }
        return true;
    }
}
