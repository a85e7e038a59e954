package com.cyvinex.mobile.safetynetprocessor.common.dto;

/**
 * The answer of the nonce Lambda function, bound by Gson.
 */
public class ResponseNonceHandler {

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	@Override
	public String toString() {
		return "ResponseNonceHandler [nonce=" + nonce + "]";
	}
}
