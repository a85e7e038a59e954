package com.soltenix.mobilemonitor.dagger;

import android.content.Context;
import android.content.pm.PackageManager;

import com.soltenix.mobilemonitor.app.cookietouchpoint.CookieTouchpointManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.AbstractCookieTouchpointConfigBuilder;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigFactory;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.CookieTouchpointConfigManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.config.SensicConfigBuilder;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.ConfigErrorMapper;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.CookieTouchpointEventWaypointMapperManager;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.IMapper;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.NotificationClickedMapper;
import com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper.NotificationDismissedMapper;
import com.soltenix.mobilemonitor.common.CommonUtilsWrapper;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.receivers.ShutdownReceiver;
import com.soltenix.mobilemonitor.service.tracking.TrackingService;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.ProcWatchTask;
import com.soltenix.mobilemonitor.tasks.RecoveryTask;
import com.soltenix.mobilemonitor.tasks.UcBrowserTask;
import com.soltenix.mobilemonitor.tracking.accessibility.AccessibilityManager;
import com.soltenix.mobilemonitor.tracking.advertisingid.AdvertisingIdManager;
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.pause.IPauseModeManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.registration.RegistrationManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredTask;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetClientFactory;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.vpn.ISupportedVpnAppsProvider;
import com.soltenix.mobilemonitor.tracking.vpn.IUnsupportedVpnAppsProvider;
import com.soltenix.mobilemonitor.tracking.vpn.SupportedVpnAppsProvider;
import com.soltenix.mobilemonitor.tracking.vpn.UnsupportedVpnAppsProvider;
import com.soltenix.mobilemonitor.tracking.vpn.VinnyVpn;
import com.soltenix.mobilemonitor.tracking.vpn.VpnManager;
import com.soltenix.mobilemonitor.ui.ILaunchFixPreferences;
import com.soltenix.mobilemonitor.ui.LaunchFixPreferences;

import dagger.Provides;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Dagger 1 module. Any graph built with it also gets AndroidModule, FoundationModule and
 * BasicModule through includes. injects lists the entry points that may be passed to inject().
 * library = true stops full-graph validation from flagging bindings here that no entry point uses.
 */
@dagger.Module(
        library = true,
        includes = {
                AndroidModule.class,
                FoundationModule.class,
                BasicModule.class
        },
        injects = {
                RegistrationManager.class,
                GacelaService.class,
                KillSwitchManager.class,
                EventManager.class,
                TrackingManager.class,
                TrackingService.class,
                ShutdownReceiver.class,
                CookieTouchpointConfigManager.class,
                VinnyVpn.class,
                VpnManager.class,
                AdvertisingIdManager.class,
                AccessibilityManager.class,
                ActionRequiredTask.class,
                ProcWatchTask.class,
                UcBrowserTask.class,
                PauseModeManager.class,
                RecoveryTask.class,
                CookieTouchpointManager.class,
                CookieTouchpointConfigFactory.class,
                CookieTouchpointEventWaypointMapperManager.class,
                SafetyNetClientFactory.class
        }
)
public class CommonModule {

    // Binds the interface to its implementation. The singleton scope covers the interface key
    // only. Injecting SupportedVpnAppsProvider directly gives a shared instance only if that class
    // carries its own scope.
    @Provides
    @Singleton
    ISupportedVpnAppsProvider provideSupportedVpnAppsProvider(SupportedVpnAppsProvider instance) {
        return instance;
    }

    // Same interface-to-implementation binding as above, for the unsupported VPN apps provider.
    @Provides
    @Singleton
    IUnsupportedVpnAppsProvider provideUnsupportedVpnAppsProvider(UnsupportedVpnAppsProvider instance) {
        return instance;
    }

    // Binds ILaunchFixPreferences to LaunchFixPreferences; scope applies to the interface key.
    @Provides
    @Singleton
    ILaunchFixPreferences provideLaunchFixPreferences(LaunchFixPreferences instance) {
        return instance;
    }

    // Binds IPauseModeManager to PauseModeManager. PauseModeManager is also an entry point, so it
    // is injected before being handed out here.
    @Provides
    @Singleton
    IPauseModeManager providePauseModeManager(PauseModeManager instance) {
        return instance;
    }

    // Builds the set of cookie touchpoint config builders, which holds only a SensicConfigBuilder.
    // HashSet iteration order is unspecified, so consumers must not depend on builder order. Being
    // singleton, the same mutable set goes to every injectee.
    @Provides
    @Singleton
    Set<AbstractCookieTouchpointConfigBuilder> provideConfigBuilder(final ICommonUtils commonUtils, final Context context) {
        final Set<AbstractCookieTouchpointConfigBuilder> configBuilderSet = new HashSet<AbstractCookieTouchpointConfigBuilder>();
        configBuilderSet.add(new SensicConfigBuilder(commonUtils, context));
        return configBuilderSet;
    }

    @Provides
    @Singleton
    List<IMapper> provideMapper(PackageManager packageManager, CommonUtilsWrapper commonUtilsWrapper) {
        // ArrayList keeps insertion order, so consumers see ConfigErrorMapper,
        // NotificationClickedMapper, NotificationDismissedMapper in that order. The list is built
        // once per graph and shared by every injectee.
        final List<IMapper> mapperList = new ArrayList<IMapper>();
        mapperList.add(new ConfigErrorMapper());
        mapperList.add(new NotificationClickedMapper(packageManager, commonUtilsWrapper));
        mapperList.add(new NotificationDismissedMapper());
        return mapperList;
    }
}
