package com.soltenix.mobilemonitor.service.debug;

import java.util.List;

/**
 * The debug console's view of the tracking: DebugService hands out the TrackingManager through
 * its binder as this interface.
 */
public interface IDebugService {

    /**
     * Outcome of a debug action that runs in the background.
     */
    interface ICallback {
        void onSuccess();

        void onError(String text);
    }

    void updateConfiguration(ICallback callback);

    void downloadNewApplication();

    void uploadLogfiles(ICallback callback);

    void forceApplicationCrash();

    List<PauseTimestamp> getPauseTimestamps();

    void deleteTimestampCache();

    Signature getSignature();

    Status getStatus();

    Configuration getConfig();

    List<Log> getLog();

    void requestDeviceAttestation();
}
