/*
 * Adapts an Android SignalStrength reading taken on an HSPAP network. The factory maps this type
 * to the no-argument prototype and calls its create with each new reading. The dBm value follows
 * the inherited GSM formula.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class HspapSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_HSPAP = "HSPAP";

	public HspapSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public HspapSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Builds a fresh wrapper with the HSPAP type and name around the given reading; the
		// receiver keeps its empty state.
		return new HspapSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_HSPAP, NETWORK_TYPE_NAME_HSPAP);
	}

}
