/*
 * Static helpers for the audio tracking UI. They check whether a service class is currently
 * running and whether the app holds the usage stats app-op, map the device display language to a
 * name, and return a fixed no-transfer duration.
 */
package com.soltenix.mobilemonitor.ui.audiotracking;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.cyvinex.mwsdk.MWSdkInterface;

import java.util.List;
import java.util.Locale;

class Utils
{
  static boolean DEBUG = false;

  static boolean isServiceRunning(String serviceClassName)
  {
    final ActivityManager activityManager = (ActivityManager) MWSdkInterface.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every running service the call will report. Matching is by fully
    // qualified class name, so serviceClassName must include the package.
    final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

    for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {

      if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
        return true;
      }
    }
    return false;
  }

  static boolean hasUsageStatsPermission()
  {
    // Before Lollipop the usage stats op is treated as granted without asking AppOpsManager.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return true;
    }

    AppOpsManager appOps = (AppOpsManager) MWSdkInterface.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
        android.os.Process.myUid(),MWSdkInterface.getAppContext().getPackageName());

    // Only MODE_ALLOWED counts as granted; any other mode, such as MODE_DEFAULT or MODE_IGNORED,
    // yields false.
    boolean granted = mode == AppOpsManager.MODE_ALLOWED;
    return (granted);
  }

  static String getLanguage()
  {
    String language = "english";
    // The display language name is given in the device's own language, so Deutsch on a German
    // device gives german. Any language not listed falls back to english.
    String displayLanguage = Locale.getDefault().getDisplayLanguage();

    if (displayLanguage.toLowerCase().contains("deutsch")) {
      language = "german";
    }
    else if (displayLanguage.toLowerCase().contains("english")) {
      language = "english";
    }
    else if (displayLanguage.toLowerCase().contains("fran\u00e7ais")) {
      language = "french";
    }
    else if (displayLanguage.toLowerCase().contains("italiano")) {
      language = "italian";
    }

    return language;
  }

  static int getMaxNoTransferDuration()
  {
    return 18;
  }
}
