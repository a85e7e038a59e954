/*
 * Adapts an Android SignalStrength reading taken on an HSPA network. The no-argument instance
 * serves as the factory's prototype for this type, and its create builds the filled wrapper. dBm
 * values come from the inherited GSM conversion.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class HspaSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_HSPA = "HSPA";

	public HspaSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public HspaSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Each call yields a new HSPA-tagged wrapper, so readings never share an instance.
		return new HspaSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_HSPA, NETWORK_TYPE_NAME_HSPA);
	}

}
