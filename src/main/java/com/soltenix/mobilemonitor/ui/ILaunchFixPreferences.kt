/*
 * Declares the saved state around startup and service problems: the reason and time of the first
 * tracker start, flags and counters for opening the settings page at each problem, a
 * notification-refresh flag, and the last screen-on and screen-off times. LaunchFixPreferences
 * implements it with SharedPreferences.
 */
package com.soltenix.mobilemonitor.ui

interface ILaunchFixPreferences {
    fun putInt(key: String, value: Int)
    var firstTrackerStartReason: Int
    var firstTrackerStartTime: Long
    var isShowStartupProblemNotificationIfNotEnteredOnce: Boolean
    var isChangeHasOpenedSettingsPageAtStartupProblemAutomatically: Boolean
    fun hasOpenedSettingsPageAtStartupProblem(): Boolean
    fun setHasOpenedSettingsPageAtStartupProblem(value: Boolean)
    var openedSettingsPageAtStartupProblemCount: Int
    var hasOpenedSettingsPageAtStartupProblemTime: Long
    var isShowServiceProblemNotificationIfNotEnteredOnce: Boolean
    var isChangeHasOpenedSettingsPageAtServiceProblemAutomatically: Boolean
    fun hasOpenedSettingsPageAtServiceProblem(): Boolean
    fun setHasOpenedSettingsPageAtServiceProblem(value: Boolean)
    var openedSettingsPageAtServiceProblemCount: Int
    var isRefreshNotification: Boolean
    var lastScreenOnTime: Long
    var lastScreenOffTime: Long
}
