package com.soltenix.mobilemonitor.app.appusage;

import com.soltenix.mobilemonitor.common.lifecycle.ILifecycle;
import com.soltenix.mobilemonitor.tracking.requiredaction.IActionRequiredHandler;

/**
 * Logs app starts from the usage statistics and asks for usage access while it is missing.
 */
public interface IAppUsageManager extends ILifecycle, IActionRequiredHandler {

    /**
     * Logs the apps brought to the foreground since the last call.
     */
    void logAppStarts();
}
