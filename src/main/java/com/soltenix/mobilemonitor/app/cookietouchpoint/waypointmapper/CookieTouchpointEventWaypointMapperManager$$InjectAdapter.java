/*
 * Dagger 1 binding that builds the mapper manager through its injected constructor. attach looks
 * up bindings for the broadcast manager, the mapper list and the waypoint manager. getDependencies
 * reports them to the graph, and get reads their values to call the constructor. attach has to run
 * before get, or the three binding fields are still null.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Set;

/**
 * A {@code Binding<CookieTouchpointEventWaypointMapperManager>} implementation which uses {@code @Inject}-annotated constructor.
 */
public final class CookieTouchpointEventWaypointMapperManager$$InjectAdapter
        extends Binding<CookieTouchpointEventWaypointMapperManager> {
    private Binding<LocalBroadcastManager> lbm;
    private Binding<List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>> eventMapper;
    private Binding<WaypointManager> waypointManager;

    public CookieTouchpointEventWaypointMapperManager$$InjectAdapter() {
        // The first key names what this binding provides and the second its members-injection key;
        // true marks it a singleton, matching the @Singleton on the manager.
        super("com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager", "members/com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager", true, CookieTouchpointEventWaypointMapperManager.class);
    }

    @Override
    public void attach(final Linker linker) {
        lbm = (Binding<LocalBroadcastManager>) linker.requestBinding("androidx.localbroadcastmanager.content.LocalBroadcastManager", CookieTouchpointEventWaypointMapperManager.class, getClass().getClassLoader());
        // The key is the full generic type, so the graph needs a binding under exactly
        // List<IMapper> to supply the mappers.
        eventMapper = (Binding<List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>>) linker.requestBinding("java.util.List<com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper>", CookieTouchpointEventWaypointMapperManager.class, getClass().getClassLoader());
        waypointManager = (Binding<WaypointManager>) linker.requestBinding("com.soltenix.mobilemonitor.filemanager.WaypointManager", CookieTouchpointEventWaypointMapperManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // Only constructor dependencies are listed; injectMembersBindings stays empty because
        // nothing is injected into fields.
        getBindings.add(lbm);
        getBindings.add(eventMapper);
        getBindings.add(waypointManager);
    }

    @Override
    public CookieTouchpointEventWaypointMapperManager get() {
        // Arguments follow the constructor's order: broadcast manager, mapper list, waypoint
        // manager.
        return new CookieTouchpointEventWaypointMapperManager(lbm.get(), eventMapper.get(), waypointManager.get());
    }

}
