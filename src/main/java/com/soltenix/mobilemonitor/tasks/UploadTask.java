package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventType;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

/**
 * Uploads every log file to URLUPLOAD; a file is deleted once the server took it. It holds the
 * LoggingTask's lock, so no file is uploaded while it is being written.
 */
public class UploadTask extends AbstractUploadTask implements SynchronizedTask, ConnectionTask {

    private static final String LOG_TAG = UploadTask.class.getName();
    private Lock lock;
    private ConnectionResult connectionResult;
    private String connectionError;

    protected UploadTask(final Context context) {
        super(context);
    }

    @Override
    protected void work() throws TaskException {
        if (!CommonUtils.isNetworkingAvailable(context) || !Configuration.isRegistered()) {
            connectionResult = ConnectionResult.FAILED;
            connectionError = context.getString(R.string.NETnotallowed);
            throw new TaskException(connectionError);
        }

        try {
            if (lock.tryLock(tryLockTime, TimeUnit.SECONDS)) {
                try {
                    connectionResult = ConnectionResult.OK;
                    connectionError = null;
                    for (String filename : context.fileList()) {
                        if (!filename.startsWith(CommonValues.LOG_PREFIX) || filename.endsWith(".bak")) {
                            continue;
                        }
                        HttpUtils.HttpResponse response = uploadFile(filename, Configuration.getSetting(CommonValues.URL_UPLOAD));
                        connectionResult = response.getResult();
                        if (connectionResult != ConnectionResult.OK) {
                            // the files left are tried again on the next run
                            connectionError = response.getMessage();
                            LeoLog.e(LOG_TAG, "Upload of '" + filename + "' failed. " + connectionError);
                            break;
                        }
                    }
                } catch (Exception e) {
                    connectionResult = ConnectionResult.FAILED;
                    connectionError = CommonUtils.getErrorMessage(e);
                    throw new TaskException(e);
                } finally {
                    lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public Lock getLock() {
        return lock;
    }

    @Override
    public void setLock(final Lock lock) {
        this.lock = lock;
    }

    @Override
    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    @Override
    public void setConnectionResult(final ConnectionResult result) {
        connectionResult = result;
    }

    @Override
    public String getConnectionError() {
        return connectionError;
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.INVALID};
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public int getInterval() {
        return Configuration.getIntSetting(CommonValues.UPLOAD_INTERVAL, CommonValues.DEFAULT_INTERVAL_60_MINUTES);
    }

    @Override
    public int getInitialDelay() {
        return getInterval();
    }
}
