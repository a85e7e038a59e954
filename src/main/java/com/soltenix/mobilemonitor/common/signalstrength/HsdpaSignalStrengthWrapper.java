/*
 * Adapts an Android SignalStrength reading taken on an HSDPA network. SignalStrengthWrapperFactory
 * keeps the no-argument instance as a prototype and calls its create to get a filled wrapper. The
 * dBm value comes from the GSM formula inherited from GsmSignalStrengthWrapper.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class HsdpaSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_HSDPA = "HSDPA";

	public HsdpaSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public HsdpaSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Returns a new wrapper with the given reading, the HSDPA type and its name, and leaves
		// the prototype untouched.
		return new HsdpaSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_HSDPA, NETWORK_TYPE_NAME_HSDPA);
	}

}
