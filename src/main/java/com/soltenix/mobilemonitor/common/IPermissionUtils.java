package com.soltenix.mobilemonitor.common;

/**
 * Implemented by PermissionUtils, which asks AppOpsManager for the usage stats app op.
 */
public interface IPermissionUtils {
    /**
     * Checks if android:get_usage_stats permission is allowed
     * @return true if permission is granted, false otherwise
     */
    boolean checkOp(String package_name);
}
