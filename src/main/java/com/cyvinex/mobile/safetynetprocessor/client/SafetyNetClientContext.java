package com.cyvinex.mobile.safetynetprocessor.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.cyvinex.mobile.safetynetprocessor.client.impl.AWSServer;
import com.cyvinex.mobile.safetynetprocessor.client.impl.GoogleApiAdapter;
import com.cyvinex.mobile.safetynetprocessor.client.impl.GoogleRequester;
import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;

import java.util.concurrent.Executor;

/**
 * Holds the checked configuration and builds a new command, server and requester for every
 * attestation request.
 */
public class SafetyNetClientContext {
    private final Context mContext;
    private final AWSCredentialsProvider mProvider;
    private final Regions mRegion;
    private final String mApiKey;
    private final Executor mCmdExcutor;

    /**
     * All five arguments are required. The first null one throws IllegalArgumentException with its
     * message before any field is assigned.
     */
    public SafetyNetClientContext(Context context, AWSCredentialsProvider mProvider, Regions mRegion, String mApiKey, Executor mCmdExcutor) {
        validateNull(context, "Parameter context must not be null");
        validateNull(mProvider, "Parameter provider must not be null");
        validateNull(mRegion, "Parameter region must not be null");
        validateNull(mApiKey, "Parameter apiKey must not be null");
        validateNull(mCmdExcutor, "Parameter executor must not be null");

        this.mContext = context;
        this.mProvider = mProvider;
        this.mRegion = mRegion;
        this.mApiKey = mApiKey;
        this.mCmdExcutor = mCmdExcutor;
    }

    private void validateNull(Object object, String s) {
        if (object == null) {
            throw new IllegalArgumentException(s);
        }
    }

    /**
     * Device and listener are passed through unchecked; each call creates a fresh AWSServer and
     * GoogleRequester.
     */
    public Runnable createRequestDeviceAttestationCmd(Device device, RequestDeviceAttestationListener listener) {
        return new RequestDeviceAttestationCommand.Builder()
                .withDevice(device)
                .withSafetyNetServer(buildAWSServer())
                .withDeviceAttestationRequester(buildGoogleRequester())
                .withListener(listener)
                .build();
    }

    public Executor getCmdExecutor() {
        return mCmdExcutor;
    }

    private SafetyNetServer buildAWSServer() {
        return new AWSServer(mContext, mRegion, mProvider);
    }

    /**
     * Requests time out after DEFAULT_TIME_OUT_10 in the unit DEFAULT_TIME_UNIT_SECONDS.
     */
    private DeviceAttestationRequester buildGoogleRequester() {
        return new GoogleRequester.Builder()
                .withContext(mContext)
                .withApiKey(mApiKey)
                .withApiChecker(new GoogleApiAdapter(mContext))
                .withRequestTimeout(GoogleRequester.DEFAULT_TIME_OUT_10)
                .withRequestTimeUnit(GoogleRequester.DEFAULT_TIME_UNIT_SECONDS)
                .build();
    }
}
