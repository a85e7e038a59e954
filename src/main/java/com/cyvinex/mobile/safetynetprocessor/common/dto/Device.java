/*
 * Immutable pair of contextId and deviceId identifying the device an attestation is for. It is
 * sent when requesting a nonce, and its ids are copied into attestation results. Equality and
 * hashing use both fields, and either field may be null.
 */
package com.cyvinex.mobile.safetynetprocessor.common.dto;

public class Device {

	private final String contextId;
	
	private final String deviceId;

	public Device(final String contextId, //
			final String deviceId){
		this.contextId = contextId;
		this.deviceId = deviceId;
	}
	
	public String getContextId() {
		return contextId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		// A null field hashes as 0, so with both ids null the result is 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((contextId == null) ? 0 : contextId.hashCode());
		result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if(this == obj) return true;
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;
		Device other = (Device) obj;
		if(contextId == null){
			if(other.contextId != null) return false;
		} else if(!contextId.equals(other.contextId)) return false;
		if(deviceId == null){
			if(other.deviceId != null) return false;
		} else if(!deviceId.equals(other.deviceId)) return false;
		return true;
	}

	@Override
	public String toString(){
		final StringBuilder sb = new StringBuilder();
		sb.append("device [contextId=");
		sb.append(contextId);
		// The deviceId is printed under the label "device=", which matters when reading log lines.
		sb.append(", device=");
		sb.append(deviceId);
		sb.append("]");
		return sb.toString();
	}
}
