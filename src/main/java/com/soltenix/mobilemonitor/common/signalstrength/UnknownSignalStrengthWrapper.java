/*
 * Fallback wrapper for the UNKNOWN network type, which the factory also uses for every reading
 * above API 29. It extends the base class directly, so no GSM conversion applies and no dBm value
 * is derived.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class UnknownSignalStrengthWrapper extends SignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_UNKNOWN = "Unknown";

	public UnknownSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public UnknownSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public int getDbm() {
		// Always reports 0, whatever the reading holds.
		return SIGNAL_STRENGTH_NOT_AVAILABLE;
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Returns a new wrapper tagged UNKNOWN around the given reading.
		return new UnknownSignalStrengthWrapper(
				signalStrength,
				TelephonyManager.NETWORK_TYPE_UNKNOWN, NETWORK_TYPE_NAME_UNKNOWN);
	}
}
