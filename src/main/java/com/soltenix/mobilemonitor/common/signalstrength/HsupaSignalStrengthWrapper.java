/*
 * Adapts an Android SignalStrength reading taken on an HSUPA network. The no-argument instance
 * sits in the factory's map as a prototype, and its create produces the filled wrapper. getDbm is
 * inherited from the GSM base.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class HsupaSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_HSUPA = "HSUPA";

	public HsupaSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public HsupaSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Returns a new HSUPA-tagged wrapper for the reading without altering this prototype.
		return new HsupaSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_HSUPA, NETWORK_TYPE_NAME_HSUPA);
	}

}
