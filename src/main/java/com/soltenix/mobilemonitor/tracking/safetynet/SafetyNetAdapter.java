/*
 * Requests an attestation for a Device. Each requestDeviceAttestation call builds a fresh client
 * through SafetyNetClientFactory and passes the device and listener straight to it. Because of
 * that, settings the factory reads are picked up again on every call.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

import com.cyvinex.mobile.safetynetprocessor.client.RequestDeviceAttestationListener;
import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyNetAdapter {
    private SafetyNetClientFactory mSafetyNetClientFactory;

    @Inject
    public SafetyNetAdapter(SafetyNetClientFactory safetyNetClientFactory){
        mSafetyNetClientFactory = safetyNetClientFactory;
    }

    void requestDeviceAttestation(Device device, RequestDeviceAttestationListener listener) {
        mSafetyNetClientFactory.buildSafetyNetClient().requestDeviceAttestation(device, listener);
    };

    /**
     * Declares the same requestDeviceAttestation signature as the adapter method.
     */
    interface ISafetyNet {
        void requestDeviceAttestation(Device device, RequestDeviceAttestationListener listener);
    }
}
