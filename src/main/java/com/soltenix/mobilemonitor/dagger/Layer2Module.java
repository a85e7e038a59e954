package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.tasks.DataTrafficWatchTask;
import com.soltenix.mobilemonitor.tracking.accessibility.AccessibilityManager;
import com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager;
import com.soltenix.mobilemonitor.tracking.vpn.VpnManager;

import dagger.Module;

/**
 * Dagger module for granularity layer 2.
 * 
 */
@Module(injects = { VpnManager.class, AdvertisingIdManager.class, AccessibilityManager.class,
        CookieTouchpointConfigManager.class, DataTrafficWatchTask.class, SafetyNetManager.class },
        library = true,
        includes = { AndroidModule.class, FoundationModule.class, BasicModule.class, CommonModule.class,
                Layer1Module.class })
public class Layer2Module {

}
