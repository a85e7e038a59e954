package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.DefaultApplication;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigFactory;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager;
import com.soltenix.mobilemonitor.receivers.DataTrafficReceiver;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetAdapter;
import com.soltenix.mobilemonitor.tracking.vpn.VinnyVpn;
import com.soltenix.mobilemonitor.ui.AudioMatchingActivity;
import com.soltenix.mobilemonitor.ui.DefaultActivity;

import dagger.Module;

/**
 * Dagger module for granularity layer 1.
 * 
 */
@Module(injects = { CookieTouchpointEventWaypointMapperManager.class, CookieTouchpointConfigFactory.class,
        VinnyVpn.class, DefaultActivity.class, AudioMatchingActivity.class, DefaultApplication.class,
        DataTrafficReceiver.class, SafetyNetAdapter.class },
        library = true,
        includes = { AndroidModule.class, FoundationModule.class, BasicModule.class, CommonModule.class })
public class Layer1Module {

}
