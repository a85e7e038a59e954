package com.soltenix.mobilemonitor.tasks;

/**
 * A task that talks to a server and keeps the result of its last connection.
 */
public interface ConnectionTask {

    enum ConnectionResult {
        OK, FAILED
    }

    ConnectionResult getConnectionResult();

    void setConnectionResult(ConnectionResult result);

    String getConnectionError();
}
