/*
 * Produces a DeviceAttestationResult for a device and a nonce. requestAttest first asks the
 * injected GoogleApi whether Play services are usable. If they are, it calls the SafetyNet attest
 * API with the nonce bytes and the API key and blocks until the JWS result arrives or the timeout
 * passes. If they are not, it builds an error result from the code's message without contacting
 * SafetyNet. Instances come only from Builder, which passes its five fields to the private
 * constructor as they stand.
 */
package com.cyvinex.mobile.safetynetprocessor.client.impl;

import android.content.Context;

import com.cyvinex.mobile.safetynetprocessor.client.DeviceAttestationRequester;
import com.cyvinex.mobile.safetynetprocessor.client.LogUtil;
import com.cyvinex.mobile.safetynetprocessor.client.SafetyNetClientException;
import com.cyvinex.mobile.safetynetprocessor.common.dto.Device;
import com.cyvinex.mobile.safetynetprocessor.common.dto.DeviceAttestationResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

/**
 * It manages the call to Google for device attestation request.
 * 
 *
 */
public class GoogleRequester implements DeviceAttestationRequester{

	/**
	 * These are suggested values for withRequestTimeout and withRequestTimeUnit, and nothing
	 * assigns them automatically.
	 */
	public static final long DEFAULT_TIME_OUT_10 = 10L;

	public static final TimeUnit DEFAULT_TIME_UNIT_SECONDS = TimeUnit.SECONDS;

	private static final String LOG_TAG = GoogleRequester.class.getName();

	private String mApiKey;

	private Context mContext;

	private GoogleApi mGoogleApi;

	private long mTimeout;

	private TimeUnit mTimeUnit;

	private GoogleRequester(final Context context, //
			final String apiKey, //
			final GoogleApi apiChecker, //
			final long timeout, //
			final TimeUnit timeUnit){
		mContext = context;
		mApiKey = apiKey;
		mGoogleApi = apiChecker;
		mTimeout = timeout;
		mTimeUnit = timeUnit;
	}

	/**
	 * Request device attestation result for a specific device and nonce.
	 * 
	 */
	@Override
	public DeviceAttestationResult requestAttest(final Device device, final String nonce){

		LogUtil.i(LOG_TAG, String.format("Requesting device attestation %s - %s", device, nonce));

		final int errorCode = mGoogleApi.isGooglePlayServiceAvailable();

		final DeviceAttestationResult result;

		// For example, a SERVICE_MISSING code skips the SafetyNet call and yields an error result
		// whose message comes from getErrorString and whose attest is empty; the device ids and
		// nonce are copied into the result on both paths.
		if(errorCode == ConnectionResult.SUCCESS){
			final String deviceAttest = requestDeviceAttest(nonce);
			result = DeviceAttestationResult.createSuccessResult( //
					device.getContextId(), //
					device.getDeviceId(), //
					nonce, //
					deviceAttest);

		} else{
			final String errorMessage = mGoogleApi.getErrorString(errorCode);
			result = DeviceAttestationResult.createErrorResult( //
					device.getContextId(), //
					device.getDeviceId(), //
					nonce, //
					errorMessage);
		}

		LogUtil.d(LOG_TAG, "Device attestation requested");
		return result;

	}

	private String requestDeviceAttest(final String nonce){
		final Task<SafetyNetApi.AttestationResponse> task = SafetyNet.getClient(mContext) // 
				.attest(nonce.getBytes(), //
						mApiKey);
		try{
			// Tasks.await waits at most mTimeout in mTimeUnit. It throws on timeout, on task
			// failure, on interruption, or when called on the main thread, and every such case is
			// rethrown as SafetyNetClientException.
			final SafetyNetApi.AttestationResponse attestationResponse = Tasks.await(task, mTimeout, mTimeUnit);
			return attestationResponse.getJwsResult();
		} catch(Exception e){
			throw new SafetyNetClientException("An error occured while requesting device attestation at Google", e);
		}

	}

	/**
	 * Each setter overwrites one field and returns this. build() copies the fields as they are, so
	 * a field never set reaches the requester as null or 0.
	 */
	public static class Builder {

		private Context mContext;

		private String mApiKey;

		private GoogleApi mGoogleApi;

		private long mTimeout;

		private TimeUnit mTimeUnit;

		public Builder withContext(final Context context){
			mContext = context;
			return this;
		}

		/**
		 * Set the SafetyNet API Key.
		 * 
		 * @param apiKey the SafetyNet API key.
		 * @return the Builder.
		 */
		public Builder withApiKey(final String apiKey){
			mApiKey = apiKey;
			return this;
		}

		/**
		 * Set an existing instance of GoogleApi.
		 * 
		 * @param googleApi an instance of GoogleApi.
		 * @return the Builder
		 */
		public Builder withApiChecker(final GoogleApi googleApi){
			// This object decides in requestAttest whether SafetyNet is called at all;
			// GoogleApiAdapter is the implementation backed by Play services.
			mGoogleApi = googleApi;
			return this;
		}

		/**
		 * Set the timeout.
		 * 
		 * @param timeout value.
		 * @return the Builder.
		 * @see GoogleRequester#DEFAULT_TIME_OUT_10
		 * @see GoogleRequester#DEFAULT_TIME_UNIT_SECONDS
		 */
		public Builder withRequestTimeout(final long timeout){
			mTimeout = timeout;
			return this;
		}

		/**
		 * Set the unit of the timeout value.
		 * 
		 * @param timeUnit the {@link TimeUnit}.
		 * @return the Builder.
		 * @see GoogleRequester#DEFAULT_TIME_UNIT_SECONDS
		 */
		public Builder withRequestTimeUnit(final TimeUnit timeUnit){
			mTimeUnit = timeUnit;
			return this;
		}

		public GoogleRequester build(){
			return new GoogleRequester(mContext, //
					mApiKey, //
					mGoogleApi, //
					mTimeout, //
					mTimeUnit);
		}
	}
}
