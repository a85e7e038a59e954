package com.cyvinex.mobile.safetynetprocessor.client;

/**
 * Unchecked; the command wraps any failure cause in it and passes it to onFailure.
 */
public class SafetyNetClientException extends RuntimeException {
    public SafetyNetClientException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public SafetyNetClientException(String s) {
        super(s);
    }

    public SafetyNetClientException(Throwable throwable) {
        super(throwable);
    }
}
