/*
 * Repeating task that, on each run, posts a check of the default Bluetooth adapter to its handler.
 * The check adds a BLUETOOTH_STATUS trace event with EXTRADATA_ONE when the adapter is on and
 * EXTRADATA_ZERO when it is off. Any failure, including a device without an adapter, becomes an
 * ERROR ServiceEvent instead. Since work only posts the runnable, the base run marks the task
 * FINISHED before the check executes. Exceptions inside the runnable never reach the base class's
 * TaskException handling.
 */
package com.soltenix.mobilemonitor.tasks;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.events.TraceEventImpl;

/**
 * {@link ServiceTask} which watches the status of the bluetooth adapter and creates trace events based on
 * status.
 *
 *
 */
public final class BlueToothWatchTask extends AbstractServiceTaskImpl
{
    protected BlueToothWatchTask(final Context context)
    {
        super(context);
    }

    @Override
    protected void work() throws TaskException
    {

        // handler is non-null because isHandlerRequired returns true; the base constructor creates
        // it with new Handler(), so the runnable runs on the looper of the thread that built the
        // task.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Boolean bluetoothIsEnabled = false;
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (bluetoothAdapter != null)
                    {
                        bluetoothIsEnabled = bluetoothAdapter.isEnabled();

                        if (bluetoothIsEnabled)
                        {
                            EventManagerImpl.getInstance(context).add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, CommonValues.EXTRADATA_ONE, CommonUtils.getCurrentUser().getId()));
                        }
                        else
                        {
                            EventManagerImpl.getInstance(context).add(new TraceEventImpl(EventType.BLUETOOTH_STATUS, CommonValues.EXTRADATA_ZERO, CommonUtils.getCurrentUser().getId()));
                        }
                    }
                    else
                    {
                        // Thrown inside the runnable, so the catch below turns it into an error
                        // event rather than a TaskException in the task state.
                        throw new UnsupportedTaskException("No bluetooth adapter found.");
                    }
                }
                catch (Exception e)
                {
                    EventManagerImpl.getInstance(context).add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, CommonUtils.getErrorMessage(e), CommonUtils.getCurrentUser().getId()));
                }
            }
        });
    }

    @Override
    public EventType[] getEventTypes()
    {
        return new EventType[] { EventType.BLUETOOTH_STATUS };
    }


    @Override
    public boolean isRepeatable()
    {
        return true;
    }

    @Override
    public boolean isHandlerRequired()
    {
        return true;
    }

    @Override
    public int getInterval()
    {
        // The configured interval is in seconds and defaults to 300; for example, 300 × 1000 gives
        // 300000 ms.
        return Configuration.getInterval(EventType.BLUETOOTH_STATUS, 300) * 1000;
    }

    @Override
    public int getInitialDelay()
    {
        // The first check therefore happens one full interval after scheduling, not immediately.
        return getInterval();
    }
}
