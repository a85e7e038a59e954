/*
 * Shared base for the EDGE, GPRS, HSDPA, HSPA, HSPAP, HSUPA and UMTS wrappers, which supply only
 * create and take their dBm value from getDbm here.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;

public abstract class GsmSignalStrengthWrapper extends SignalStrengthWrapper {

	public static final int ASU_UNSUPPORTED_UNKNOWN = 99;

	public GsmSignalStrengthWrapper() {

	}

	public GsmSignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		super(signalStrength, networkType, networkTypeName);

	}

	@Override
	public int getDbm() {
		// 99 marks an unknown or unsupported reading, so it maps to 0 instead of -113 + 2 * 99 =
		// 85.
		if (signalStrength.getGsmSignalStrength() == ASU_UNSUPPORTED_UNKNOWN) {
			return SIGNAL_STRENGTH_NOT_AVAILABLE;
		} else {
			int asu = signalStrength.getGsmSignalStrength();

			// For example, asu 15 gives -113 + 30 = -83 dBm, and asu 0 gives -113.
			return (-113 + 2 * asu);
		}

	}

}
