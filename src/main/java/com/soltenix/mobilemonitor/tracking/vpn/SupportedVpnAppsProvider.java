package com.soltenix.mobilemonitor.tracking.vpn;

import com.soltenix.mobilemonitor.common.IConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The apps named in the setting ADDITIONAL_VPN_APPS (comma separated). An empty list lets the VPN
 * cover every app but the unsupported ones.
 */
public class SupportedVpnAppsProvider implements ISupportedVpnAppsProvider {

    private final IConfiguration configuration;

    @Inject
    public SupportedVpnAppsProvider(final IConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public List<String> getSupportedApps() {
        String[] apps = configuration.getArraySetting(VpnManager.ADDITIONAL_VPN_APPS, ",");
        return apps == null ? new ArrayList<String>() : Arrays.asList(apps);
    }
}
