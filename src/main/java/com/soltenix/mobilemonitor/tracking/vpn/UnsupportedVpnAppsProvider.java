/*
 * Supplies the package names of UnsupportedVpnAppsList, building a new list object from the
 * context on every call, so nothing is kept between calls.
 */
package com.soltenix.mobilemonitor.tracking.vpn;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The apps of the UnsupportedVpnAppsList.
 */
public class UnsupportedVpnAppsProvider implements IUnsupportedVpnAppsProvider {

    private final Context context;

    @Inject
    public UnsupportedVpnAppsProvider(final Context context) {
        this.context = context;
    }

    @Override
    public List<String> getUnsupportedApps() {
        return Arrays.asList(new UnsupportedVpnAppsList(context).getPackageNames());
    }
}
