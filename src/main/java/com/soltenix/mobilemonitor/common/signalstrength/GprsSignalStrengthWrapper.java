package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Wrapper for SignalStrength object when network type is GPRS(1).
 * 
 */
public class GprsSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	/**
	 * Also returned by getNetworkTypeName(). It is not part of equals() or hashCode().
	 */
	public static final String NETWORK_TYPE_NAME_GPRS = "GPRS";

	public GprsSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public GprsSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	/**
	 * Ignores this prototype's own fields. The new wrapper always carries the GPRS type and name,
	 * whatever type the caller saw.
	 */
	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		return new GprsSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_GPRS, NETWORK_TYPE_NAME_GPRS);
	}

}
