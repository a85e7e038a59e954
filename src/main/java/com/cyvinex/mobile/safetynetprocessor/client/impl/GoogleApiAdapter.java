/*
 * Implements GoogleApi by forwarding both calls to the GoogleApiAvailability singleton, which
 * checks Play services against the context captured at construction.
 */
package com.cyvinex.mobile.safetynetprocessor.client.impl;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiAdapter implements GoogleApi {

	private Context mContext;
	private GoogleApiAvailability mApi;

	public GoogleApiAdapter(Context context){
		mContext = context;
		mApi = GoogleApiAvailability.getInstance();
	}

	@Override
	public int isGooglePlayServiceAvailable(){
		return mApi.isGooglePlayServicesAvailable(mContext);
	}

	@Override
	public String getErrorString(int errorCode){
		return mApi.getErrorString(errorCode);
	}

}
