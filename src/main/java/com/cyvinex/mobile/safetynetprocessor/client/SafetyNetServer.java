package com.cyvinex.mobile.safetynetprocessor.client;

import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.cyvinex.mobile.safetynetprocessor.common.dto.DeviceAttestationResult;

/**
 * requestNonce runs before attestation; saveDeviceAttestation then receives the result produced
 * with that nonce.
 */
public interface SafetyNetServer {
    String requestNonce(Device device);

    void saveDeviceAttestation(DeviceAttestationResult deviceAttestationResult);
}
