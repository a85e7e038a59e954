/*
 * On a shutdown broadcast, injects its dependency and writes a one-byte marker file to the base
 * directory. The file name is the shutdown prefix plus the current millisecond time.
 */
package com.soltenix.mobilemonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IIOUtilsWrapper;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.dagger.DaggerManager;

import javax.inject.Inject;

public class ShutdownReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = ShutdownReceiver.class.getName();

    @Inject
    protected IIOUtilsWrapper mIOUtilsWrapper;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Must run before the field is used, because the system creates the receiver with its
        // no-argument constructor and leaves the field null.
        DaggerManager.getInstance(context).inject(this);

        try {
            mIOUtilsWrapper.writeFileToBaseDir(CommonValues.SHUTDOWN_PREFIX + Long.toString(System.currentTimeMillis()), new byte[]{1}, false);
        } catch (Exception e) {
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }
    }
}
