package com.soltenix.mobilemonitor.tracking.pause;

/**
 * Exposes only the on/off state of pause mode; starting and stopping are in the implementation.
 */
public interface IPauseModeManager {

	/** Returns whether Pause is enabled.
	 * 	@return True if the Pause Tracking is enabled, false otherwise.
	 */
	public boolean isPauseTracking();
}
