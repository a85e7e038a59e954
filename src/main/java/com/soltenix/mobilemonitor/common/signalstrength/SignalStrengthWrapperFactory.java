/*
 * Picks the wrapper that matches the phone's current network type and fills it with a signal
 * reading. The constructor registers one prototype per supported type in a SparseArray keyed by
 * the TelephonyManager type constant. create looks up the current type and asks that prototype for
 * a filled copy. One shared factory is kept in a static field through getInstance, and
 * getNewInstanceForTest replaces it.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.content.Context;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.soltenix.mobilemonitor.common.LeoLog;

public class SignalStrengthWrapperFactory {

	private static final String LOG_TAG = SignalStrengthWrapperFactory.class.getName();

	private final TelephonyManager telephonyManager;
	private SparseArray<SignalStrengthWrapper> wrappers;
    private static SignalStrengthWrapperFactory instance;

    /**
     * Builds the shared factory lazily on the first call; synchronized so that concurrent first
     * calls build only one. Later calls ignore ctx.
     */
    public static synchronized SignalStrengthWrapperFactory getInstance(Context ctx) {
        if (instance == null) {
            instance = new SignalStrengthWrapperFactory(ctx);
        }
        return instance;
    }

    /**
     * Always replaces the shared factory, so later getInstance calls return this new one.
     */
    public static SignalStrengthWrapperFactory getNewInstanceForTest(Context ctx) {
        instance = new SignalStrengthWrapperFactory(ctx);
        return instance;
    }

	/**
	 * Any network type not registered here, such as LTE or the CDMA types, makes create return
	 * null.
	 */
	public SignalStrengthWrapperFactory(Context ctx) {
		telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		wrappers = new SparseArray<SignalStrengthWrapper>();
		wrappers.put(TelephonyManager.NETWORK_TYPE_EDGE,
				new EdgeSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_GPRS,
				new GprsSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_HSDPA,
				new HsdpaSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_HSPA,
				new HspaSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_HSUPA,
				new HsupaSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_UMTS,
				new UmtsSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_UNKNOWN,
				new UnknownSignalStrengthWrapper());
		wrappers.put(TelephonyManager.NETWORK_TYPE_HSPAP,
				new HspapSignalStrengthWrapper());
	}

	/**
	 * Creates new instance of wrapper based on current network type and
	 * initializes with passed signalstrength.
	 * 
	 * @param signalStrength
	 * @return null if there is no wrapper for current network type.
	 */
	public SignalStrengthWrapper create(SignalStrength signalStrength) {
		int networkType;
        // Above API 29 the type is not queried and UNKNOWN is used, so every reading gets an
        // UnknownSignalStrengthWrapper whose getDbm returns 0.
        if (Build.VERSION.SDK_INT <= 29) {
            networkType = telephonyManager.getNetworkType();
        } else {
            networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
		// Example: on API 28 with type UMTS this finds the UMTS prototype, whose create returns a
		// UmtsSignalStrengthWrapper holding the reading.
		SignalStrengthWrapper wrapper = wrappers.get(networkType);
		if (wrapper != null) {
			SignalStrengthWrapper wrapperWithSignalStrength = wrapper
					.create(signalStrength);
			LeoLog.d(LOG_TAG, String.format(
					"Signal strength wrapper created - %s",
					wrapperWithSignalStrength));
			return wrapperWithSignalStrength;
		} else {
			LeoLog.d(LOG_TAG, String.format("Signal strength wrapper not "
					+ "created due to unsupported network "
					+ "type %s - %s", networkType, signalStrength));
			// Callers must handle null for network types with no registered prototype.
			return null;
		}
	}



}
