/*
 * Callbacks from StateChangeReceiver for remote configuration updates and tracking state changes.
 */
package com.soltenix.mobilemonitor.tracking.safetynet;

public interface StateChangeListener {
    void onRemoteConfigUpdate();

    void onTrackingStateChange();
}
