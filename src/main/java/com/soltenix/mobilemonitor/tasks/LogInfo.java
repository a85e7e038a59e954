/*
 * Reports whether a component is enabled and supplies its log text.
 */
package com.soltenix.mobilemonitor.tasks;

public interface LogInfo {
    boolean isEnabled();
    StringBuilder getLogInfo();
}
