/*
 * Lets debug fragments pull data from their host activity and report which logfile the user
 * picked.
 */
package com.soltenix.mobilemonitor.ui.debug;

import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;
import com.soltenix.mobilemonitor.service.debug.Signature;
import com.soltenix.mobilemonitor.service.debug.Status;

import java.util.List;

interface IDebugListener {
    Configuration getConfiguration();
    Signature getSignature();
    Status getStatus();
    Log getLogfile();
    List<Log> getLog();
    List<PauseTimestamp> getTimestamps();
    /**
     * Takes an index into the list returned by getLog.
     */
    void selectLogFile(int logfileIndex);
}
