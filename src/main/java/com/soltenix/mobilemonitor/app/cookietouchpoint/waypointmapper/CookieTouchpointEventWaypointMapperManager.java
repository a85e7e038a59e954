package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.common.lifecycle.AbstractStartedState;
import com.soltenix.mobilemonitor.common.lifecycle.AbstractStoppedState;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class implements the state pattern and manages the data collection events from the cookie touch
 * point app. It also handles the messages sent by the cookie touch point and forwards them to the {@link
 * WaypointManager}.
 */
@Singleton
public class CookieTouchpointEventWaypointMapperManager implements ILifecycle {
    private final LocalBroadcastManager lbm;
    /**
     * Order matters: mappers are tried in list order, and the first one that returns true ends the
     * search.
     */
    private final List<IMapper> eventMapper;
    private final WaypointManager waypointManager;

    private final ILifecycle                startedState;
    private final ILifecycle                stoppedState;
    private       ILifecycle                state;

    /**
     * One receiver serves every mapper. StoppedState.start registers it once for each mapper's
     * action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public synchronized void onReceive(final Context context, final Intent intent) {
            // Broadcasts are ignored unless started, so a delivery that arrives after stop writes
            // no waypoint.
            if (state == startedState) {

                Iterator< IMapper > iterator = eventMapper.iterator();
                while(iterator.hasNext()){
                    IMapper mapper = iterator.next();
                    if(mapper.handleIntent(intent, waypointManager)){
                        // Handled the intent, do not process other message mappings
                        break;
                    }
                }
            }
        }
    };

    /**
     * Constructor of the waypoint mapper manager.
     *
     * @param lbm
     *         the local broadcast manager {@link LocalBroadcastManager}
     * @param eventMapper
     *         the list of message mapper {@link IMapper}
     * @param waypointManager
     *         the waypoint manager class {@link WaypointManager}
     */
    @Inject
    public CookieTouchpointEventWaypointMapperManager(final LocalBroadcastManager lbm,
        final List< IMapper > eventMapper, final WaypointManager waypointManager) {
        this.lbm = lbm;
        this.waypointManager = waypointManager;
        this.eventMapper = eventMapper;

        startedState = new StartedState();
        stoppedState = new StoppedState();
        // The manager starts out stopped, and no receiver is registered until start() is called.
        state = stoppedState;
    }

    /**
     * These calls delegate to the current state object; only StoppedState.start and
     * StartedState.stop change it.
     */
    @Override public synchronized void start() {
        state.start();
    }

    @Override public synchronized void stop() {
        state.stop();
    }

    @Override public synchronized boolean isRunning() {
        return state.isRunning();
    }

    private class StartedState extends AbstractStartedState {
        @Override public void stop() {
            // LocalBroadcastManager.unregisterReceiver removes every filter registered for this
            // receiver, so one call undoes all the registrations made in start.
            lbm.unregisterReceiver(receiver);
            state = stoppedState;
        }
    }

    private class StoppedState extends AbstractStoppedState {
        @Override public void start() {
            for ( IMapper mapper : eventMapper){
                // Each mapper's action gets its own filter on the shared receiver, so every listed
                // action reaches onReceive.
                lbm.registerReceiver(receiver, new IntentFilter(mapper.getIntent()));
            }

            state = startedState;
        }
    }
}
