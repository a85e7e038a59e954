package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.ConfigurationValidation;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

/**
 * Every DOWNLOADCONFIGINTERVAL ms asks URLCONFIGVERSION for the version of the configuration and,
 * when it is newer than the one in use (or none is in use), downloads it from URLCONFIGDOWNLOAD,
 * validates it, stores it under its version name and loads it.
 */
public class ConfigurationTask extends AbstractServiceTaskImpl implements ConnectionTask {

    private ConnectionResult connectionResult;
    private String connectionError;

    protected ConfigurationTask(final Context context) {
        super(context);
    }

    @Override
    protected void work() throws TaskException {
        connectionError = null;
        if (!CommonUtils.isNetworkingAvailable(context) || !Configuration.isRegistered()) {
            connectionResult = ConnectionResult.FAILED;
            connectionError = context.getString(R.string.NETnotallowed);
            throw new TaskException(connectionError);
        }
        try {
            String parameter = HttpUtils.getUrlParameter(context);
            HttpUtils.HttpResponse version = HttpUtils.get(Configuration.getSetting(CommonValues.URL_CONFIG_VERSION) + parameter, context);
            connectionResult = version.getResult();
            if (version.getCode() != 200 || version.getContent() == null) {
                fail("Configuration version not available. " + version.getMessage());
            }
            if (Configuration.isConfigured() && !CommonUtils.isNewConfig(new String(version.getContent()).trim())) {
                return;
            }

            HttpUtils.HttpResponse download = HttpUtils.get(Configuration.getSetting(CommonValues.URL_CONFIG_DOWNLOAD) + parameter, context);
            connectionResult = download.getResult();
            if (download.getCode() != 200 || download.getContent() == null) {
                fail("Configuration download failed. " + download.getMessage());
            }
            ConfigurationValidation.ValidationResult validation = ConfigurationValidation.isValid(download.getContent());
            if (!validation.isValid()) {
                fail(validation.result);
            }

            String configName = CommonUtils.extractVersionNumberFromConfigContent(download.getContent()).trim();
            Configuration.deleteCurrentConfigurationFile(context);
            IOUtils.writeFileToBaseDir(context, configName, download.getContent(), false);
            Configuration.load(context);
            WaypointManager.getInstance(context).add(new WaypointManager.Waypoint(WaypointManager.WaypointType.CONFIGURED, configName));
        } catch (TaskException e) {
            throw e;
        } catch (Exception e) {
            fail(CommonUtils.getErrorMessage(e));
        }
    }

    private void fail(final String message) throws TaskException {
        connectionResult = ConnectionResult.FAILED;
        connectionError = message;
        WaypointManager.getInstance(context).add(new WaypointManager.Waypoint(WaypointManager.WaypointType.CONFIGURATION_FAILED, message));
        throw new TaskException(message);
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
        return Configuration.getIntSetting(CommonValues.DOWNLOAD_CONFIG_INTERVAL, CommonValues.DEFAULT_INTERVAL_60_MINUTES);
    }

    @Override
    public int getInitialDelay() {
        return 0;
    }
}
