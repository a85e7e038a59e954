/*
 * Uploads stored waypoints to a configured waypoint service as a repeating background task. Each
 * run takes every waypoint from WaypointManager, posts its message to a URL that carries the
 * waypoint type, device id, app version and timestamp, and reads a JSON reply. Only a reply with
 * HTTP 200 and state "ok" removes the waypoint from the store. Any other outcome keeps the
 * waypoint for the next run, logs an error and records an error ServiceEvent. Each outcome is also
 * sent as a local broadcast so other components can react.
 */
package com.soltenix.mobilemonitor.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.HttpUtils.HttpResponse;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.Waypoint;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.WaypointType;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This task reads the stored waypoints and transmits them to the waypoint service.
 */
public final class WaypointTask extends AbstractServiceTaskImpl {

	/**
	 * Local broadcast actions sent after each upload attempt; the intent carries the waypoint type
	 * under Waypoint.WAYPOINT when a waypoint is known.
	 */
	public static final String ACTION_WAYPOINT_UPLOAD_FAILED = "ACTION_WAYPOINT_UPLOAD_FAILED";
	public static final String ACTION_WAYPOINT_UPLOAD_SUCCESSFUL = "ACTION_WAYPOINT_UPLOAD_SUCCESSFUL";

	/**
	 * Compared case-insensitively with the "state" field of the service reply to choose between
	 * success and failure.
	 */
	private static final String OK = "ok";
	private static final String ERROR = "error";

	/**
	 * The Z gives a numeric offset such as +0100, which contains characters that must be
	 * URL-encoded before going into the query.
	 */
	private static final String YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ssZ";

	private static final String LOG_TAG = WaypointTask.class.getName();

    /**
     * Guards work() so a run that starts while another is still uploading returns at once instead
     * of sending the same waypoints twice.
     */
    private final Lock lock = new ReentrantLock();

	protected WaypointTask(final Context context) {
		super(context);
	}

	@Override
	protected void work() throws TaskException {

        // tryLock does not wait: if a run is already in progress this call does nothing and sends
        // no broadcast.
        if (this.lock.tryLock()) {
            try {
                // Without networking the run ends silently and all waypoints stay stored for the
                // next interval.
                if (CommonUtils.isNetworkingAvailable(this.getContext())) {
                    final List<Waypoint> waypoints = WaypointManager.getInstance(this.getContext()).getAll();
                    for (final Waypoint waypoint : waypoints) {
                        final WaypointType type = waypoint.type;
                        final String message = waypoint.message;
                        final long timestamp = waypoint.timestamp;
                        // A new formatter is made per waypoint because SimpleDateFormat is not
                        // thread-safe; the timestamp is in milliseconds since the epoch and is
                        // formatted in the default time zone.
                        final String dateString = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_Z, Locale.ENGLISH).format(new Date(timestamp));
                        final String fmsId = CommonUtils.getFmsId(getContext());
                        // Dots in the version become underscores, so version 1.2.3 yields the
                        // prefix followed by 1_2_3.
                        final String softwareName = CommonValues.SOFTWARE_VERSION_PREFIX + CommonUtils.getAppVersion(getContext()).replace(".", "_");
                        final String waypointServiceUrl = Configuration.getSetting(CommonValues.WAYPOINT_URL);
                        // Waypoints without a type, or any waypoint when no service URL is
                        // configured, are skipped but left in the store.
                        if (type != null && waypointServiceUrl != null) {
                            try {
                                // An empty URL setting also skips the waypoint, with no failure
                                // broadcast or error event.
                                if (waypointServiceUrl.length() > 0) {
                                    // Only the date is encoded; with offset +0100 the plus becomes
                                    // %2B and each colon becomes %3A. The waypoint message goes in
                                    // the POST body, not the query.
                                    final String url = waypointServiceUrl + "/?waypoint=" + type + "&deviceId=" + fmsId + "&softwareName=" + softwareName + "&date=" + URLEncoder.encode(dateString, "UTF-8");
                                    final HttpResponse response = HttpUtils.post(url, message, this.context);
                                    LeoLog.d(WaypointTask.LOG_TAG, "Try to set waypoint '" + waypoint.type + "' with url '" + url + "' and message '" + message + "'");
                                    if (response != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                                        final String result = new String(response.getContent());
                                        // A reply that is not valid JSON, or one that parses to
                                        // null, throws here or on the next line and is handled by
                                        // the catch below as a failure.
                                        final WaypointHttpResponse waypointResponse = new Gson().fromJson(result, WaypointHttpResponse.class);
                                        if (waypointResponse.state != null && waypointResponse.state.equalsIgnoreCase(OK)) {
                                            LeoLog.d(WaypointTask.LOG_TAG, "Waypoint '" + waypoint.toString() + "' successully submitted.");
                                            this.waypointUploadSuccessful(waypoint);
                                            // Removal happens only after the service confirms
                                            // success, so a failed waypoint is retried on every
                                            // later run.
                                            WaypointManager.getInstance(getContext()).remove(waypoint);
                                        } else if (waypointResponse.state != null && waypointResponse.state.equalsIgnoreCase(ERROR)) {
                                            // Builds one message from the optional fields; for
                                            // example, error "x" with parameterNames a and b gives
                                            // "Error 'x' Parameters 'a,b'".
                                            final StringBuilder errorBuilder = new StringBuilder();
                                            errorBuilder.append("Error while sending waypoint request. ");
                                            errorBuilder.append("Error '");
                                            if (waypointResponse.error != null) {
                                                errorBuilder.append(waypointResponse.error);
                                                errorBuilder.append("' ");
                                            } else {
                                                errorBuilder.append("unknown' ");
                                            }
                                            if (waypointResponse.parameterName != null) {
                                                errorBuilder.append("Parameter '");
                                                errorBuilder.append(waypointResponse.parameterName);
                                                errorBuilder.append("' ");
                                            }
                                            if (waypointResponse.parameterNames != null && waypointResponse.parameterNames.length > 0) {
                                                errorBuilder.append("Parameters '");
                                                for (int i = 0; i < waypointResponse.parameterNames.length; i++) {
                                                    if (i != 0) {
                                                        errorBuilder.append(",");
                                                    }
                                                    errorBuilder.append(waypointResponse.parameterNames[i]);
                                                }
                                                errorBuilder.append("'");
                                            }
                                            LeoLog.e(WaypointTask.LOG_TAG, errorBuilder.toString());
                                            this.waypointUploadFailed(waypoint);
                                            EventManagerImpl.getInstance(this.context)
                                                    .add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorBuilder.toString(), CommonUtils.getCurrentUser().getId()));
                                        } else {
                                            // Reached when state is missing or is neither "ok" nor
                                            // "error".
                                            final String errStr = "Error while sending waypoint request. No field 'status' in response from waypoint service.";
                                            LeoLog.e(WaypointTask.LOG_TAG, errStr);
                                            this.waypointUploadFailed(waypoint);
                                            EventManagerImpl.getInstance(this.context)
                                                    .add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errStr, CommonUtils.getCurrentUser().getId()));
                                        }
                                    } else {
                                        String errorStr;
                                        // A null response or any code other than 200 counts as
                                        // failure; the code and message are reported when a
                                        // response exists.
                                        if (response == null) {
                                            errorStr = "Error while sending waypoint request. No response information retrieved.";
                                        } else {
                                            errorStr = "Error while sending waypoint request. Retrieved response code '" + response.getCode() + "'. Message '" + response.getMessage() + "'";
                                        }
                                        LeoLog.e(WaypointTask.LOG_TAG, errorStr);
                                        this.waypointUploadFailed(waypoint);
                                        EventManagerImpl.getInstance(this.context)
                                                .add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorStr, CommonUtils.getCurrentUser().getId()));
                                    }
                                }
                            } catch (final Exception e) {
                                // An exception for one waypoint is reported for that waypoint
                                // only, and the loop continues with the next one.
                                final String errorMessage = CommonUtils.getErrorMessage(e);
                                LeoLog.e(WaypointTask.LOG_TAG, errorMessage);
                                this.waypointUploadFailed(waypoint);
                                EventManagerImpl.getInstance(this.context)
                                        .add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage, CommonUtils.getCurrentUser().getId()));
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                // A failure outside the per-waypoint handling, such as reading the store, ends the
                // run; its failure broadcast then carries no waypoint extra.
                LeoLog.e(WaypointTask.LOG_TAG, CommonUtils.getErrorMessage(e));
                this.waypointUploadFailed(null);
            } finally {
                // Released in finally so an exception never leaves the lock held, which would
                // block all later runs.
                this.lock.unlock();
            }
        }
	}

	@Override
	public EventType[] getEventTypes() {
		return new EventType[] { EventType.INVALID };
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public int getInterval() {
		// The interval between runs is read from configuration, falling back to the default
		// constant.
		return Configuration.getIntSetting(CommonValues.WAYPOINT_UPLOAD_INTERVAL, CommonValues.DEFAULT_INTERVAL_60000);
	}

	@Override
	public int getInitialDelay() {
		// The first run waits a full interval rather than starting immediately.
		return this.getInterval();
	}

	@Override
	protected boolean isHandlerRequired() {
		return false;
	}

	/**
	 * The intent is delivered only within this app's process through LocalBroadcastManager.
	 */
	private void waypointUploadSuccessful(final Waypoint waypoint) {
		final Intent intent = new Intent(ACTION_WAYPOINT_UPLOAD_SUCCESSFUL);
		if (waypoint != null) {
			intent.putExtra(Waypoint.WAYPOINT, waypoint.type);
		}
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
	}

	private void waypointUploadFailed(final Waypoint waypoint) {
		final Intent intent = new Intent(ACTION_WAYPOINT_UPLOAD_FAILED);
		if (waypoint != null) {
			intent.putExtra(Waypoint.WAYPOINT, waypoint.type);
		}
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
	}

	/**
	 * Gson target for the service's JSON reply; fields absent from the reply stay null, which the
	 * null checks in work() rely on.
	 */
	protected static class WaypointHttpResponse {
		public String state;
		public String error;
		public String parameterName;
		public String[] parameterNames;
	}
}
