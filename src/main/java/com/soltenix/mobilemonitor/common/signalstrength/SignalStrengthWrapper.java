/*
 * Pairs an Android SignalStrength reading with the network type and name it was taken on, and
 * leaves dBm conversion and construction to subclasses. Prototype instances made by the
 * no-argument constructor sit in SignalStrengthWrapperFactory's map, and their create methods
 * build the filled wrappers. Equality and hashing use the reading and type but not the name.
 */
package com.soltenix.mobilemonitor.common.signalstrength;

import android.telephony.SignalStrength;

public abstract class SignalStrengthWrapper {

	/**
	 * Value that getDbm returns when no dBm figure can be derived from the reading.
	 */
	public static final int SIGNAL_STRENGTH_NOT_AVAILABLE = 0;

	protected final SignalStrength signalStrength;

	private final int networkType;
	private final String networkTypeName;

	public SignalStrengthWrapper(SignalStrength signalStrength,
			int networkType, String networkTypeName) {
		this.signalStrength = signalStrength;
		this.networkType = networkType;
		this.networkTypeName = networkTypeName;

	}

	/**
	 * Prototype state: no reading, type Integer.MIN_VALUE and no name; such an instance is meant
	 * only for calling create on.
	 */
	public SignalStrengthWrapper() {
		this(null, Integer.MIN_VALUE, null);
	}

	public int getNetworkType() {
		return networkType;
	}

	public String getNetworkTypeName() {
		return networkTypeName;
	}

	public abstract int getDbm();

	/**
	 * Returns a new wrapper holding the given reading with the subclass's own network type and
	 * name.
	 */
	public abstract SignalStrengthWrapper create(SignalStrength signalStrength);

	/**
	 * Leaves networkTypeName out, as equals does, so equal wrappers always share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + networkType;
		result = prime * result
				+ ((signalStrength == null) ? 0 : signalStrength.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes keeps wrappers of different subclasses unequal even when their
		// readings and types match.
		if (getClass() != obj.getClass())
			return false;
		SignalStrengthWrapper other = (SignalStrengthWrapper) obj;
		if (networkType != other.networkType)
			return false;
		if (signalStrength == null) {
			if (other.signalStrength != null)
				return false;
		} else if (!signalStrength.equals(other.signalStrength))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SignalStrengthWrapper [signalStrength=" + signalStrength
				+ ", networkType=" + networkType + ", networkTypeName="
				+ networkTypeName + "]";
	}



}
