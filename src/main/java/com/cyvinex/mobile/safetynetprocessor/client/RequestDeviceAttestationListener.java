package com.cyvinex.mobile.safetynetprocessor.client;

/**
 * onFailure can still follow onSuccess if onSuccess throws inside the command.
 */
public interface RequestDeviceAttestationListener {
    void onSuccess();

    void onFailure(SafetyNetClientException clientException);
}
