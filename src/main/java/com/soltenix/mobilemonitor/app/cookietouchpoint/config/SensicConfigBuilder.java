package com.soltenix.mobilemonitor.app.cookietouchpoint.config;

import android.content.Context;
import android.net.Uri;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for the touchpoint of the provider Sensic: its page (COOKIE_TOUCHPOINT_URL) is opened
 * with the device and the panelist as parameters.
 */
public class SensicConfigBuilder extends AbstractCookieTouchpointConfigBuilder {

    static final String PROVIDER = "Sensic";
    private final ICommonUtils commonUtils;
    private final Context context;

    public SensicConfigBuilder(final ICommonUtils commonUtils, final Context context) {
        this.commonUtils = commonUtils;
        this.context = context;
    }

    @Override
    public boolean isSupported(final IConfiguration config) {
        return PROVIDER.equalsIgnoreCase(config.getSetting("COOKIE_TOUCHPOINT_PROVIDER"));
    }

    @Override
    public List<String> getAdditionalParm() {
        return new ArrayList<>();
    }

    @Override
    public Uri buildUri(final IConfiguration config) {
        return Uri.parse(config.getSetting("COOKIE_TOUCHPOINT_URL")).buildUpon()
                .appendQueryParameter("deviceId", commonUtils.getFmsId(context))
                .appendQueryParameter("panelistId", commonUtils.getCurrentUser().getId())
                .build();
    }
}
