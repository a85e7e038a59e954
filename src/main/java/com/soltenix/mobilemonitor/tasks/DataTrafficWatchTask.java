package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.receivers.DataTrafficReceiver;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Logs the data traffic of the cell and Wi-Fi interfaces at the interval of DATA_TRAFFIC_NETWORK.
 * Its DataTrafficReceiver follows the tracking state (no traffic is logged while paused) and
 * counts the traffic up to each change of network. A singleton, so the receiver is registered once
 * however often the scheduler is initialized.
 */
@Singleton
public class DataTrafficWatchTask extends AbstractServiceTaskImpl {

    private final DataTrafficReceiver dataTrafficReceiver;

    @Inject
    public DataTrafficWatchTask(final Context context, final DataTrafficReceiver dataTrafficReceiver) {
        super(context);
        this.dataTrafficReceiver = dataTrafficReceiver;
        context.registerReceiver(dataTrafficReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void work() throws TaskException {
        dataTrafficReceiver.logDataTrafficEvents();
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.DATA_TRAFFIC_NETWORK};
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public int getInterval() {
        return Configuration.getInterval(EventType.DATA_TRAFFIC_NETWORK, 300) * 1000;
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }
}
