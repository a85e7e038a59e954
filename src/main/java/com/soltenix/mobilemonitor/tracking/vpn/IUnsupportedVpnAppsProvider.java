package com.soltenix.mobilemonitor.tracking.vpn;

import java.util.List;

/**
 * The apps kept out of the VPN.
 */
public interface IUnsupportedVpnAppsProvider {
    List<String> getUnsupportedApps();
}
