package com.soltenix.mobilemonitor.tracking.vpn;

import java.util.List;

/**
 * The apps whose traffic goes through the VPN.
 */
public interface ISupportedVpnAppsProvider {
    List<String> getSupportedApps();
}
