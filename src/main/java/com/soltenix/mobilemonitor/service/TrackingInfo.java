/*
 * Supplies identifying values for instrumentation (app version, current user id, household id and
 * device id) by delegating each call to the injected ICommonUtils or IConfiguration. Nothing is
 * cached here, so each getter reflects the current state of those collaborators.
 */
package com.soltenix.mobilemonitor.service;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides information which are needed for instrumentation.
 */
@Singleton
public class TrackingInfo {

    private Context mContext;
    private ICommonUtils mCommonUtils;
    private IConfiguration mConfiguration;

    @Inject
    public TrackingInfo(Context context, ICommonUtils commonUtils, IConfiguration configuration) {
        mContext = context;
        mCommonUtils = commonUtils;
        mConfiguration = configuration;
    }

    public String getAppVersion() {
        return mCommonUtils.getAppVersion(mContext);
    }

    public String getUserId() {
        // getCurrentUser is dereferenced directly, so a user must be present when this is called.
        return mCommonUtils.getCurrentUser().getId();
    }

    public String getHouseHoldId() {
        // The household id is read as a configuration setting under the CommonValues key on every
        // call.
        return mConfiguration.getSetting(CommonValues.GFK_HHID);
    }

    public String getDeviceId() {
        return mCommonUtils.getFmsId(mContext);
    }
}
