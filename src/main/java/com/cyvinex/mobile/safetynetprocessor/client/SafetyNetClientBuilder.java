package com.cyvinex.mobile.safetynetprocessor.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Setters accept anything. SafetyNetClientContext rejects a null value when build() runs.
 */
public class SafetyNetClientBuilder {

    private Context mContext;
    private AWSCredentialsProvider mProvider;
    private Regions mRegion;
    private String mApiKey;

    public SafetyNetClientBuilder withContext(Context context) {
        this.mContext = context;
        return this;
    }

    public SafetyNetClientBuilder withAWSCredentialsProvider(AWSCredentialsProvider provider) {
        this.mProvider = provider;
        return this;
    }

    public SafetyNetClientBuilder withRegion(Regions region) {
        this.mRegion = region;
        return this;
    }

    public SafetyNetClientBuilder withApiKeyDeviceAttestation(String apiKey) {
        this.mApiKey = apiKey;
        return this;
    }

    public SafetyNetClient build() {
        // Each build() gets its own single-thread executor, so one client's requests run one at a
        // time, in submission order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SafetyNetClientContext clientContext = new SafetyNetClientContext(
                mContext,
                mProvider,
                mRegion,
                mApiKey,
                executor);
        return new SafetyNetClientFacade(clientContext);
    }
}
