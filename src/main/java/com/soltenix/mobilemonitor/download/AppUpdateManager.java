/*
 * Downloads a new app package through the system DownloadManager and tracks it by one persisted
 * download ID. downloadUpdate asks the backend whether an update exists, deletes the file of the
 * previous download, enqueues a request for a fixed file in the app's external downloads folder
 * and stores the new ID under LAST_DOWNLOAD_ID. The shared receiver checks the system completion
 * broadcast against that ID and re-sends a match as a local broadcast. On a local update-available
 * broadcast it deletes the last downloaded file. Static helper calls go through
 * StaticInjectionAppUpdateManager so a test instance can replace them.
 */
package com.soltenix.mobilemonitor.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.tasks.FMSBackendManager;
import com.soltenix.mobilemonitor.tasks.IBackendManager;

import java.io.File;

public class AppUpdateManager implements IAppUpdateManager {

    private static final String LOG_TAG = AppUpdateManager.class.getName();
    /**
     * Used as the default for settings lookups, so a missing LAST_DOWNLOAD_ID comes back as null.
     */
    private static final String VALUE_NOT_FOUND = null;
    /**
     * Configuration key under which the ID of the latest enqueued download is stored as a decimal
     * string.
     */
    private static final String LAST_DOWNLOAD_ID = "com.soltenix.mobilemonitor.LAST_DOWNLOAD_ID";

    /**
     * Per-instance wrapper for static helpers; the production constructor uses the shared
     * STATIC_INJECTION, while tests pass their own.
     */
    private StaticInjectionAppUpdateManager staticInjection;

    private static IAppUpdateManager instance;
    /**
     * Shared by every instance: created by the context constructor or replaced by
     * getInstanceForTest, and used by checkForUpdate.
     */
    private static IBackendManager backendMgr;
    private static StaticInjectionAppUpdateManager STATIC_INJECTION = new StaticInjectionAppUpdateManager();

    private Context context;
    /**
     * One receiver object serves both the system completion broadcast and the local
     * update-available broadcast; the action string selects the branch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                onDownloadComplete(intent);
            } else if (intent.getAction().equals(CommonValues.APP_UPDATE_AVAILABLE)) {
                // A newer update was announced, so the file from the last recorded download is
                // removed; nothing happens when no ID was stored.
                String idStr = staticInjection.configuration_getSetting(LAST_DOWNLOAD_ID, VALUE_NOT_FOUND);
                if (idStr != null && idStr != VALUE_NOT_FOUND) {
                    // The stored string was written with String.valueOf(long); a value that is not
                    // a number would throw NumberFormatException here.
                    final long lastDownloadID = Long.valueOf(idStr);
                    deleteDownloadedFileByID(lastDownloadID);
                }
            }
        }
    };

    private AppUpdateManager(StaticInjectionAppUpdateManager aStaticInjection) {
        staticInjection = aStaticInjection;
    }

    private AppUpdateManager(final Context context) {
        this(STATIC_INJECTION);
        // Download completion is a system broadcast, so it needs the context registration, while
        // the update notice arrives only through LocalBroadcastManager.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(CommonValues.APP_UPDATE_AVAILABLE));
        // The backend manager is created only here; the protected constructor leaves it to
        // getInstanceForTest.
        backendMgr = new FMSBackendManager(context);
        this.context = context;
    }

    protected AppUpdateManager(StaticInjectionAppUpdateManager staticInjection, final Context context) {
        this(staticInjection);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(CommonValues.APP_UPDATE_AVAILABLE));
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the first caller's context
     * is kept and later contexts are ignored.
     */
    public synchronized static IAppUpdateManager getInstance(final Context context) {
        if (instance == null) {
            instance = new AppUpdateManager(context);
        }
        return instance;
    }

    /**
     * Replaces both the singleton and the shared backend manager, so later getInstance calls
     * return this test instance.
     */
    public static IAppUpdateManager getInstanceForTest(IBackendManager backendManager, StaticInjectionAppUpdateManager staticInjection, Context context) {
        instance = new AppUpdateManager(staticInjection, context);
        backendMgr = backendManager;
        return instance;
    }

    @Override
    public void downloadUpdate() {
        // Only a null result means there is no update; the returned string itself is not used,
        // because the request URL comes from configuration.
        String  urlWithoutParams = checkForUpdate();
        if( urlWithoutParams != null ) {
            String idStr = staticInjection.configuration_getSetting(LAST_DOWNLOAD_ID, VALUE_NOT_FOUND);
            // Deleting first matters because the new request writes to the same fixed file name in
            // the external downloads folder.
            if (idStr != null && idStr != VALUE_NOT_FOUND) {
                final long lastDownloadID = Long.valueOf(idStr);
                deleteDownloadedFileByID(lastDownloadID);
            }

            DownloadManager.Request request = buildDownloadRequest();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long newID = downloadManager.enqueue(request);
            // Persisting the ID lets onDownloadComplete tell this download apart from others, and
            // lets the next run delete its file.
            staticInjection.configuration_persist(context, LAST_DOWNLOAD_ID, String.valueOf(newID));
        }
    }

    @Override
    public void deleteDownloadedFileByID(final long id) {
        LeoLog.d(LOG_TAG, String.format("Deleting update apk file with downlaod ID: %s", id));
        // A null URI means the download is unknown, unfinished or failed, so nothing is deleted.
        Uri uri = getUriForDownloadID(id);
        if (uri == null) {
            return;
        }

        // From Android N the URI is a FileProvider content URI, so deletion goes through the
        // content resolver and the entry itself stays in DownloadManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentResolver contentResolver = context.getContentResolver();
            int i = contentResolver.delete(uri, null, null);
            if (i == 1) {
                LeoLog.d(LOG_TAG, String.format("Deleted update apk file with downlaod ID: %s and uri: %S", id, uri));
            }
        } else {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Below N the entry is removed from DownloadManager first; the later file delete logs
            // only when it actually removed a file.
            downloadManager.remove(id);
            File file = new File(uri.getPath());
            if (file.delete()) {
                LeoLog.d(LOG_TAG, String.format("Deleted update apk file with downlaod ID: %s and uri: %S", id, file.getPath()));
            }
        }
    }

    @Override
    public String checkForUpdate() {
        // Delegates to the shared backend manager, which must already have been set by the context
        // constructor or by getInstanceForTest.
        return backendMgr.checkForUpdate();
    }

    private void onDownloadComplete(Intent intent) {
        Bundle extras = intent.getExtras();
        long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

        String downloadIDFromConfig = staticInjection.configuration_getSetting(LAST_DOWNLOAD_ID, VALUE_NOT_FOUND);
        // Only the download recorded in LAST_DOWNLOAD_ID is forwarded: with "42" stored, a
        // completion for ID 42 is re-sent, while one for ID 43 is ignored.
        if (downloadIDFromConfig != null && Long.valueOf(downloadIDFromConfig).longValue() == downloadId) {

            LeoLog.d(LOG_TAG, String.format("Completed download with ID=%s.", downloadId));
            // The local broadcast carries the download ID to listeners such as
            // NotificationManagerImpl, which posts the installation notification.
            Intent notificationIntent = new Intent(CommonValues.ACTION_DOWNLOAD_COMPLETE);
            notificationIntent.putExtra(CommonValues.APP_DOWNLOAD_ID, downloadId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);

        }
    }

    private DownloadManager.Request buildDownloadRequest() {
        // The URL is the configured download address with the device URL parameter appended as
        // plain text.
        String urlParameter = staticInjection.httpUtils_getUrlParameter(context);
        Uri serverPath = Uri.parse(staticInjection.configuration_getSetting(CommonValues.URL_PROGRAM_DOWNLOAD) + urlParameter);
        DownloadManager.Request request;
        try {
            LeoLog.d(LOG_TAG, String.format("Creating download request: %s", serverPath));
            request = new DownloadManager.Request(serverPath);
        } catch (IllegalArgumentException ex) {
            // The scheme was rejected, so retry with plain http on the same host and path
            LeoLog.d(LOG_TAG, String.format("Creating request with uri: %s failed with error: %s", serverPath, ex));
            // The fallback keeps the host and path of the parsed URI and appends the URL parameter
            // again.
            Uri preparedServerPath = Uri.parse("http://" + serverPath.getHost() + serverPath.getPath() + urlParameter);
            LeoLog.d(LOG_TAG, String.format("Creating download http request: %s", preparedServerPath));
            request = new DownloadManager.Request(preparedServerPath);
        }
        // Downloads may use any Wi-Fi or mobile network, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(CommonValues.NEW_VERSION_NAME);
        request.setDescription(context.getText(R.string.notificationDownloadDescription).toString());

        // getUriForDownloadID rebuilds this fixed destination name on Android N and later, so the
        // two places must stay in step.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, CommonValues.NEW_VERSION_NAME);
        return request;
    }

    @Override
    public Uri getUriForDownloadID(long id) {

        // Returns a URI only for a download whose status is successful and whose cursor has a
        // local URI column; every other case yields null.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            Uri uri = null;
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    if (columnIndex >= 0) {
                        // On N and later the cursor's local URI is not read; a FileProvider URI is
                        // built for the fixed destination file instead, and FileProvider rejects
                        // an authority the app has not declared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), CommonValues.NEW_VERSION_NAME);
                            uri = staticInjection.fileProvider_getUriForFile(context, "com.soltenix.mobilemonitor.fileprovider", file);
                        } else {
                            uri = Uri.parse(cursor.getString(columnIndex));
                        }
                    }
                }
            }
            // The cursor is closed on every path that obtained one, including when no row matched.
            cursor.close();

            return uri;
        }
        return null;
    }

    /**
     * Thin instance wrappers around static helpers, so a test can pass a subclass that overrides
     * them.
     */
    public static class StaticInjectionAppUpdateManager {
        public Uri fileProvider_getUriForFile(Context context, String authority, File file) {
            return FileProvider.getUriForFile(context, authority, file);
        }

        public String httpUtils_getUrlParameter(Context context) {
            return HttpUtils.getUrlParameter(context);
        }

        public String configuration_getSetting(String key) {
            return Configuration.getSetting(key);
        }

        public String configuration_getSetting(String key, String defaultValue) {
            return Configuration.getSetting(key, defaultValue);
        }

        public void configuration_persist(Context context, String key, String value) {
            Configuration.persist(context, key, value);
        }
    }
}
