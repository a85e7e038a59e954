/*
 * Builds a device-attestation client on demand. It reads an API key and an Amazon Cognito identity
 * pool id from IConfiguration and wraps the pool id in a caching Cognito credentials provider. The
 * client builder is then given the context, those credentials and the key. The factory keeps no
 * client between calls, so each buildSafetyNetClient call sees the current settings.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetClient;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetClientBuilder;
import com.soltenix.mobilemonitor.common.IConfiguration;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyNetClientFactory {
    /**
     * These are the names of settings looked up in IConfiguration, not the values themselves.
     */
    private static final String SAFETY_NET_DEVICE_ATTESTATION_KEY = "SAFETY_NET_DEVICE_ATTESTATION_KEY";
    private static final String SAFETY_NET_IDENTITY_POOL_ID = "SAFETY_NET_IDENTITY_POOL_ID";
    private Context mContext;
    private IConfiguration mConfiguration;

    @Inject
    public SafetyNetClientFactory(Context context, IConfiguration configuration) {
        mContext = context;
        mConfiguration = configuration;
    }

    SafetyNetClient buildSafetyNetClient() {
        String apiKey = mConfiguration.getSetting(SAFETY_NET_DEVICE_ATTESTATION_KEY, "");
        String identityPoolId = mConfiguration.getSetting(SAFETY_NET_IDENTITY_POOL_ID, "");
        // The provider and the client are both given EU_CENTRAL_1, so a region change has to be
        // made in both places.
        CognitoCachingCredentialsProvider cognitoProvider = new CognitoCachingCredentialsProvider(
                mContext,
                identityPoolId,
                Regions.EU_CENTRAL_1
        );
        return new SafetyNetClientBuilder()
                .withContext(mContext)
                .withAWSCredentialsProvider(cognitoProvider)
                .withRegion(Regions.EU_CENTRAL_1)
                .withApiKeyDeviceAttestation(apiKey)
                .build();
    }
}
