package com.cyvinex.mobile.safetynetprocessor.client.impl;

/**
 * Thin layer over the Play services availability calls, so GoogleRequester can be handed a
 * substitute through Builder.withApiChecker. Results are ConnectionResult codes. getErrorString
 * may return null for an unknown code, and that null then becomes the error message of a
 * DeviceAttestationResult.
 */
public interface GoogleApi {

	/**
	 * Queries for the status of the connection to Google Play services.
	 * 
	 * @return A code indicating the result of the query:
	 *         <ul>
	 *         <li>{@link ConnectionResult#SUCCESS} — Play services are
	 *         available and up-to-date.
	 *         <li>One of the error codes, including any new codes that may be
	 *         added in the future, to indicate a specific known problem with
	 *         the installation or configuration of Play services:
	 *         <ul>
	 *         <li>{@link ConnectionResult#SERVICE_DISABLED} — The installed
	 *         version of Google Play services has been disabled on this
	 *         device.
	 *         <li>{@link ConnectionResult#SERVICE_INVALID} — The version of the
	 *         Google Play services installed on this device is not authentic.
	 *         <li>{@link ConnectionResult#SERVICE_MISSING} — Google Play
	 *         services is missing on this device.
	 *         <li>{@link ConnectionResult#SERVICE_UPDATING} — Google Play
	 *         service is currently being updated on this device.
	 *         <li>{@link ConnectionResult#SERVICE_VERSION_UPDATE_REQUIRED} —
	 *         The installed version of Google Play services is out of date.
	 *         </ul>
	 *         </ul>
	 */
	int isGooglePlayServiceAvailable();

	/**
	 * Returns an error message string corresponding to the given error code.
	 * 
	 * @param errorCode The error code for which to get an error message string.
	 * @return One of the following strings, or {@code null} if the error code
	 *         is not recognized to be valid:
	 *         <ul>
	 *         <li>SUCCESS
	 *         <li>SERVICE_MISSING
	 *         <li>SERVICE_VERSION_UPDATE_REQUIRED
	 *         <li>SERVICE_DISABLED
	 *         <li>SERVICE_INVALID
	 *         </ul>
	 */
	String getErrorString(int errorCode);
}
