/*
 * Top layer that member-injects StartStopManager and CookieTouchpointLifecycleManager. It also
 * offers one shared List<ILifecycle> built from three cookie-touchpoint managers, which Dagger
 * supplies from the included layers before calling provideComponents once per graph.
 */
package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointLifecycleManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager;
import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.tracking.init.StartStopManager;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

/**
 * Dagger module for granularity layer 3.
 * 
 */
@Module(injects = { StartStopManager.class, CookieTouchpointLifecycleManager.class },
        library = false,
        includes = { AndroidModule.class, BasicModule.class, AppUsageModule.class, CommonModule.class,
                Layer1Module.class, Layer2Module.class })
public class Layer3Module {

        // Because of @Singleton, every injection site receives the same mutable list, so a change
        // made through one holder is seen by all.
        @Provides
        @Singleton
        List<ILifecycle> provideComponents(CookieTouchpointConfigManager cookieTouchpointConfigManager,
                        CookieTouchpointManager touchpointManager,
                        CookieTouchpointEventWaypointMapperManager waypointMapperManager) {
                // Elements are added in parameter order: the config manager, then the touchpoint
                // manager, then the waypoint mapper.
                List<ILifecycle> components = new ArrayList<>();
                components.add(cookieTouchpointConfigManager);
                components.add(touchpointManager);
                components.add(waypointMapperManager);
                return components;
        }
}
