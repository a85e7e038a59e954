package com.soltenix.mobilemonitor.tasks;

/**
 * The backend's program version service.
 */
public interface IBackendManager {

    /**
     * @return the download URL (without parameters) of a newer app version, or null if there is
     * none or the backend could not be asked
     */
    String checkForUpdate();
}
