/*
 * Immutable outcome of one attestation attempt, built only through the two factory methods. A
 * success carries the attestation string and an empty errorMessage. An error carries a message and
 * an empty attest. Both keep the context id, device id and nonce.
 */
package com.cyvinex.mobile.safetynetprocessor.common.dto;

public class DeviceAttestationResult {
	
	private final String contextId;
	
	private final String deviceId;
	
	private final String attest;
	
	private final String nonce;

	private final boolean success;
	
	private final String errorMessage;

	private DeviceAttestationResult(final String contextId, 
			final String deviceId,
			final String nonce,
			final boolean success,
			final String errorMessage,
			final String attest){
		this.contextId = contextId;
		this.deviceId = deviceId;
		this.attest = attest;
		this.nonce = nonce;
		this.success = success;
		this.errorMessage = errorMessage;
	}
	
	public static DeviceAttestationResult createSuccessResult(final String contextId, 
			final String deviceId,
			final String nonce,
			final String attest) {
		
		// A success result always has an empty errorMessage rather than null.
		return new DeviceAttestationResult(contextId, //
				deviceId, //
				nonce, //
				true, //
				"", // errorMessage
				attest);
	}
	
	public static DeviceAttestationResult createErrorResult(final String contextId, //
			final String deviceId, //
			final String nonce, //
			final String errorMessage) {
		
		// An error result always has an empty attest rather than null, so callers should test
		// isSuccess instead of checking for a missing attest.
		return new DeviceAttestationResult(contextId, //
				deviceId, //
				nonce, //
				false, //
				errorMessage, //
				"");
	}
	
	public String getContextId() {
		return contextId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAttest() {
		return attest;
	}

	public String getNonce() {
		return nonce;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * This overrides Object.toString and prints every field except attest.
	 */
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("DeviceAttestationResult [contextId=");
		sb.append(contextId);
		sb.append(", deviceId=");
		sb.append(deviceId);
		sb.append(", nonce=");
		sb.append(nonce);
		sb.append(", success=");
		sb.append(success);
		sb.append(", errorMessage=");
		sb.append(errorMessage);
		sb.append("]");
		return sb.toString();
	}
}
