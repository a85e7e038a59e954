/*
 * Implements SafetyNetServer by invoking two AWS Lambda functions through proxies built from one
 * LambdaInvokerFactory, which is configured with the context, region and credentials provider
 * given to the constructor. requestNonce sends a Device and returns the nonce taken from the
 * response. saveDeviceAttestation sends a finished DeviceAttestationResult and expects no reply.
 * Both methods wrap client-side AWS failures in SafetyNetClientException.
 */
package com.cyvinex.mobile.safetynetprocessor.client.impl;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.cyvinex.mobile.safetynetprocessor.client.LogUtil;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetClientException;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetServer;
import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.cyvinex.mobile.safetynetprocessor.common.dto.DeviceAttestationResult;
import com.cyvinex.mobile.safetynetprocessor.common.dto.ResponseNonceHandler;

public class AWSServer implements SafetyNetServer {

	private static final String LOG_TAG = AWSServer.class.getName();
	
	/**
	 * Both calls share this factory, so its region and credentials provider apply to every
	 * invocation made by this instance.
	 */
	private final LambdaInvokerFactory mFactory;
	
	public AWSServer(final Context context, final Regions region, final AWSCredentialsProvider credentialProvider){
		mFactory = new LambdaInvokerFactory(context, //
				region, //
				credentialProvider);
	}
	
	/**
	 * Request a unique nonce for a specific device.
	 * 
	 */
	@Override
	public String requestNonce(final Device device){
		
		LogUtil.i(LOG_TAG, String.format("Requesting nonce for device %s", device));
		
		// A new proxy is built on each call, and the invocation below is synchronous, so this
		// method blocks the calling thread until the function answers or fails.
		final AWSLambdaHandler handler = mFactory.build(AWSLambdaHandler.class);
		
		try{
			final ResponseNonceHandler nonceResponse = handler.SNP_NonceHandler(device);
			LogUtil.d(LOG_TAG, String.format("Nonce response received - %s", nonceResponse));
			return nonceResponse.getNonce();
		} catch(AmazonClientException e){
			// Service and transport failures arrive as AmazonClientException or a subclass, and
			// wrapping them means callers handle only SafetyNetClientException.
			throw new SafetyNetClientException("An Error occurred while requesting nonce", e);
		}
		
	}
	
	/**
	 * Store the result of an attestation request / nonce combination.
	 * 
	 */
	@Override
	public void saveDeviceAttestation(final DeviceAttestationResult result){
		LogUtil.i(LOG_TAG, String.format("Saving device attestation for contextId %s / deviceId %s", //
				result.getContextId(), //
				result.getDeviceId()));
		
		final AWSLambdaHandler handler = mFactory.build(AWSLambdaHandler.class);
		
		try{
			handler.SNP_SaveDeviceAttestationHandler(result);
			LogUtil.d(LOG_TAG, "Device attestation saved");
		} catch(AmazonClientException e){
			throw new SafetyNetClientException("An error occurred while saving device attestation", e);
		}
		
	}
	
	private interface AWSLambdaHandler {

		/**
		 * With no functionName given, the invoker uses the Java method name as the Lambda function
		 * name, so renaming either method changes which function is called.
		 */
		@LambdaFunction()
		ResponseNonceHandler SNP_NonceHandler(Device device);
		
		@LambdaFunction()
		void SNP_SaveDeviceAttestationHandler(final DeviceAttestationResult deviceAttestation);

		}
	}
