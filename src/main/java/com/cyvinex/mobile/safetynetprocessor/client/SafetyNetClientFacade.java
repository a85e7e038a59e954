package com.cyvinex.mobile.safetynetprocessor.client;

import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;

public class SafetyNetClientFacade implements SafetyNetClient {
    private final SafetyNetClientContext mClientContext;

    public SafetyNetClientFacade(SafetyNetClientContext mClientContext) {
        this.mClientContext = mClientContext;
    }

    @Override
    public void requestDeviceAttestation(Device device, RequestDeviceAttestationListener listener) {
        // The command runs on the executor's thread, so the listener is called there rather than
        // on the caller's thread.
        Runnable requestAttestCmd = mClientContext.createRequestDeviceAttestationCmd(device, listener);
        mClientContext.getCmdExecutor().execute(requestAttestCmd);
    }
}
