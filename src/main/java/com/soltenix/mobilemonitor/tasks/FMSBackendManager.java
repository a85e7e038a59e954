package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.VersionUtils;

/**
 * Asks URLPROGRAMVERSION for the newest app version.
 */
public class FMSBackendManager implements IBackendManager {

    private static final String LOG_TAG = FMSBackendManager.class.getName();
    private final Context context;

    public FMSBackendManager(final Context context) {
        this.context = context;
    }

    @Override
    public String checkForUpdate() {
        try {
            HttpUtils.HttpResponse response = HttpUtils.get(
                    Configuration.getSetting(CommonValues.URL_PROGRAM_VERSION) + HttpUtils.getUrlParameter(context), context);
            if (response.getCode() == 200 && response.getContent() != null) {
                String version = new String(response.getContent()).trim();
                if (VersionUtils.getInstance().isNewApplication(version)) {
                    LeoLog.i(LOG_TAG, "New app version available: " + version);
                    return Configuration.getSetting(CommonValues.URL_PROGRAM_DOWNLOAD);
                }
            }
        } catch (Exception e) {
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }
        return null;
    }
}
