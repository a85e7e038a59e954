package com.cyvinex.mobile.safetynetprocessor.client;

import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.cyvinex.mobile.safetynetprocessor.common.dto.DeviceAttestationResult;

/**
 * One attestation round: fetch a nonce from the server, attest with it, then save the result back
 * to the server.
 */
class RequestDeviceAttestationCommand implements Runnable {
    private static final String LOG_TAG = RequestDeviceAttestationCommand.class.getName();
    private final Device mDevice;
    private final DeviceAttestationRequester mDeviceAttestationRequester;
    private final SafetyNetServer mSafetyNetServer;
    private final RequestDeviceAttestationListener mListener;

    private RequestDeviceAttestationCommand(Device device, SafetyNetServer safetyNetServer, DeviceAttestationRequester deviceAttestationRequester, RequestDeviceAttestationListener listener) {
        this.mDevice = device;
        this.mSafetyNetServer = safetyNetServer;
        this.mDeviceAttestationRequester = deviceAttestationRequester;
        this.mListener = listener;
    }

    @Override
    public void run() {
        LogUtil.i(LOG_TAG, "Start requesting device attestation");
        // The steps must stay in this order, because the nonce feeds the attestation and only its
        // result is saved. Any exception here, including one thrown by onSuccess, lands in the
        // catch, so onFailure can follow onSuccess.
        try {
            String nonce = this.mSafetyNetServer.requestNonce(this.mDevice);
            DeviceAttestationResult deviceAttestation = this.mDeviceAttestationRequester.requestAttest(this.mDevice, nonce);
            this.mSafetyNetServer.saveDeviceAttestation(deviceAttestation);
            this.mListener.onSuccess();
            LogUtil.d(LOG_TAG, "Requesting device attestation completed");
        } catch (Exception exception) {
            // The listener is told before the error is logged. A throw from onFailure escapes
            // run() and skips the log.
            this.mListener.onFailure(new SafetyNetClientException("Requesting device attestation could not be completed", exception));
            LogUtil.e(LOG_TAG, "Requesting device attestation could not be completed", exception);
        }
    }

    /**
     * build() checks nothing. A null server or requester makes run() throw inside the try, which
     * ends in onFailure.
     */
    static class Builder {
        private Device device;
        private SafetyNetServer server;
        private DeviceAttestationRequester requester;
        private RequestDeviceAttestationListener listener;

        Builder() {
        }

        Builder withDevice(Device device) {
            this.device = device;
            return this;
        }

        Builder withSafetyNetServer(SafetyNetServer server) {
            this.server = server;
            return this;
        }

        Builder withDeviceAttestationRequester(DeviceAttestationRequester requester) {
            this.requester = requester;
            return this;
        }

        Builder withListener(RequestDeviceAttestationListener listener) {
            this.listener = listener;
            return this;
        }

        Runnable build() {
            return new RequestDeviceAttestationCommand(this.device, this.server, this.requester, this.listener);
        }
    }
}
