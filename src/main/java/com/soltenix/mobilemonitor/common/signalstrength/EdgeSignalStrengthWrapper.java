/*
 * Adapts an Android SignalStrength reading taken on an EDGE network. The no-argument instance is a
 * prototype held in SignalStrengthWrapperFactory's map, and its create returns a filled wrapper.
 * The wrapper's dBm value comes from the GSM formula in GsmSignalStrengthWrapper.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class EdgeSignalStrengthWrapper extends GsmSignalStrengthWrapper {

	public static final String NETWORK_TYPE_NAME_EDGE = "EDGE";

	public EdgeSignalStrengthWrapper() {
		// Default constructor for initial map creation
	}

	public EdgeSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);
	}

	@Override
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		// Each call returns a new wrapper tagged with the EDGE type and name, and the prototype is
		// left unchanged.
		return new EdgeSignalStrengthWrapper(signalStrength,
				TelephonyManager.NETWORK_TYPE_EDGE, NETWORK_TYPE_NAME_EDGE);
	}

}
