package com.cyvinex.mobile.safetynetprocessor.client;

import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;

public interface SafetyNetClient {
    /**
     * Returns without waiting; the outcome arrives later through the listener, not as a return
     * value.
     */
    void requestDeviceAttestation(Device device, RequestDeviceAttestationListener requestDeviceAttestationListener);
}
