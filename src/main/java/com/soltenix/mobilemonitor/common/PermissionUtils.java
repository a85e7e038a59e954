/*
 * Reports whether the usage-stats app-op is allowed for this app itself. It reads the app's own
 * package info to get its uid, then asks AppOpsManager for the OPSTR_GET_USAGE_STATS mode for that
 * uid and this app's package name.
 */
package com.soltenix.mobilemonitor.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.inject.Inject;

public class PermissionUtils implements IPermissionUtils {
    private static final String LOG_TAG = PermissionUtils.class.getName();

    private final Context ctx;
    private final PackageManager packageManager;
    private final AppOpsManager appOpsManager;

    @Inject
    public PermissionUtils(Context ctx, PackageManager packageManager, AppOpsManager appOpsManager) {
        this.ctx = ctx;
        this.packageManager = packageManager;
        this.appOpsManager = appOpsManager;
    }

    @Override
    public boolean checkOp(String package_name) {
        PackageInfo packageInfo;
        final String operation = AppOpsManager.OPSTR_GET_USAGE_STATS;
        try {
            // If the app's own package cannot be found, the lookup is logged as an error and the
            // check answers false.
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            LeoLog.e(LOG_TAG, String.format("Package %s not found", ctx.getPackageName()));
            return false;
        }
        final int check_ok = appOpsManager.checkOp(operation, packageInfo.applicationInfo.uid, ctx.getPackageName());
        // Only MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
        // return false.
        return check_ok == AppOpsManager.MODE_ALLOWED;
    }
}
