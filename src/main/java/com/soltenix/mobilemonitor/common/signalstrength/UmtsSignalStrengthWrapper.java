/*
 * Adapts an Android SignalStrength reading taken on a UMTS network. The factory holds the
 * no-argument instance as a prototype for this type and calls its create for each reading. dBm
 * values follow the inherited GSM formula.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class UmtsSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_UMTS = "UMTS";

	public UmtsSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public UmtsSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Creates a new wrapper with the UMTS type and name around the reading; the prototype is
		// not changed.
		return new UmtsSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_UMTS, NETWORK_TYPE_NAME_UMTS);
	}

}
