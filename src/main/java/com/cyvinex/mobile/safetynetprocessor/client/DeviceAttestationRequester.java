package com.cyvinex.mobile.safetynetprocessor.client;

import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.cyvinex.mobile.safetynetprocessor.common.dto.DeviceAttestationResult;

/**
 * Called with the nonce just returned by SafetyNetServer.requestNonce for the same device.
 */
public interface DeviceAttestationRequester {
    DeviceAttestationResult requestAttest(Device device, String nonce);
}
