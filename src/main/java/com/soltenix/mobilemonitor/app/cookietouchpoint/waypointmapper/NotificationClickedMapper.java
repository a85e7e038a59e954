package com.soltenix.mobilemonitor.app.cookietouchpoint.waypointmapper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.soltenix.mobilemonitor.common.ICommonUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.Waypoint;
import com.soltenix.mobilemonitor.filemanager.WaypointManager.WaypointType;

import javax.inject.Inject;

/**
 * This class handles the actions of the cookie touch point notification.
 */
public class NotificationClickedMapper implements IMapper {
    private static final String LOG_TAG = NotificationClickedMapper.class.getName();
    private final PackageManager packageManager;
    private final ICommonUtils commonUtils;

    /**
     * Constructor of the notification clicked data collection event data collection class.
     *
     * @param packageManager
     *         the package manager of the Android OS
     * @param commonUtils
     *         the {@link ICommonUtils} implementation
     */
    @Inject
    public NotificationClickedMapper(final PackageManager packageManager, final ICommonUtils commonUtils) {
        this.packageManager = packageManager;
        this.commonUtils = commonUtils;
    }

    @Override
    public boolean handleIntent(final Intent intent, final WaypointManager wayPointMgr) {
        // The browser and network status are queried only for the matching action, so other
        // broadcasts cost no package lookup.
        if (intent.getAction().equals(getIntent())) {
            String webBrowser = getDefaultWebBrowser();
            boolean internetStatus = commonUtils.isNetworkingAvailable();

            // A null browser is formatted as the text "null".
            String msg = String.format("User tapped on cookie touch point notification, internet connection available = %s, default browser=%s", internetStatus, webBrowser);

            // Log tap as waypoint.
            Waypoint wp = new Waypoint(WaypointType.NOTIFICATION_OPENED, msg);
            wayPointMgr.add(wp);

            LeoLog.d(LOG_TAG, String.format("Logged waypoint %s, internet status=%s, default browser=%s", getIntent(), internetStatus, webBrowser));

            return true;
        } else {
            // Not handled
            return false;
        }
    }

    /**
     * @return Returns the default web browser of the mobile phone, or null if none is found.
     */
    private String getDefaultWebBrowser() {
        // Any http URL would do here; only the activity that handles VIEW for the http scheme
        // matters.
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.com"));
        // With MATCH_DEFAULT_ONLY, when several browsers exist and none is the default, Android
        // resolves to its chooser activity. The package reported may then be the chooser's rather
        // than a browser's.
        ResolveInfo resolveInfo = packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Null is returned when no activity can handle the URL at all.
        if (resolveInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    @Override
    public String getIntent() {
        return "com.soltenix.mobilemonitor.app.cookietouchpoint.intent.action.NOTIFICATION_CLICKED";
    }

}
