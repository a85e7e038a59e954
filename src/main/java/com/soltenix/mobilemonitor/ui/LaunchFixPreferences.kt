/*
 * Stores launch-fix state in a private SharedPreferences file named by
 * CommonValues.PREFS_LAUNCH_FIX. Each property and method of ILaunchFixPreferences maps to one
 * fixed key and goes through a small set of typed get and put helpers. When a key is absent, reads
 * return 0 for numbers and false for flags, so a value never written cannot be told apart from a
 * stored zero or false. The context field must be injected before any property is used, because
 * the preferences getter reads it on every access.
 */
package com.soltenix.mobilemonitor.ui

import android.content.Context
import android.content.SharedPreferences

import com.soltenix.mobilemonitor.common.CommonValues

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Built as a singleton by LaunchFixPreferences$$InjectAdapter, which sets context after the
 * no-argument constructor runs.
 */
@Singleton
class LaunchFixPreferences : ILaunchFixPreferences {
    /**
     * Reading this before injection throws UninitializedPropertyAccessException, so every property
     * access fails until the adapter has run.
     */
    @Inject
    lateinit var context: Context

    private val prefsName: String = CommonValues.PREFS_LAUNCH_FIX

    /**
     * Returns 0 when no reason has been stored yet.
     */
    override var firstTrackerStartReason: Int
        get() = getInt("firstTrackerStartReason")
        set(value) {
            putInt("firstTrackerStartReason", value)
        }

    override var firstTrackerStartTime: Long
        get() = getLong("firstTrackerStartTime")
        set(value) {
            putLong("firstTrackerStartTime", value)
        }

    /**
     * The stored key drops the "is" prefix of the property name. Renaming the property is
     * harmless, but changing the key string makes values saved earlier unreachable.
     */
    override var isShowStartupProblemNotificationIfNotEnteredOnce: Boolean
        get() = getBoolean("showStartupProblemNotificationIfNotEnteredOnce")
        set(value) {
            putBoolean("showStartupProblemNotificationIfNotEnteredOnce", value)
        }

    override var isChangeHasOpenedSettingsPageAtStartupProblemAutomatically: Boolean
        get() = getBoolean("changeHasOpenedSettingsPageAtStartupProblemAutomatically")
        set(value) {
            putBoolean("changeHasOpenedSettingsPageAtStartupProblemAutomatically", value)
        }

    /**
     * Exposed as a getter and setter pair of functions rather than a property. Both use the same
     * key.
     */
    override fun hasOpenedSettingsPageAtStartupProblem(): Boolean {
        return getBoolean("hasOpenedSettingsPageAtStartupProblem")
    }

    override fun setHasOpenedSettingsPageAtStartupProblem(value: Boolean) {
        putBoolean("hasOpenedSettingsPageAtStartupProblem", value)
    }

    override var openedSettingsPageAtStartupProblemCount: Int
        get() = getInt("openedSettingsPageAtStartupProblemCount")
        set(value) {
            putInt("openedSettingsPageAtStartupProblemCount", value)
        }

    override var hasOpenedSettingsPageAtStartupProblemTime: Long
        get() = getLong("hasOpenedSettingsPageAtStartupProblemTime")
        set(value) {
            putLong("hasOpenedSettingsPageAtStartupProblemTime", value)
        }

    override var isShowServiceProblemNotificationIfNotEnteredOnce: Boolean
        get() = getBoolean("showServiceProblemNotificationIfNotEnteredOnce")
        set(value) {
            putBoolean("showServiceProblemNotificationIfNotEnteredOnce", value)
        }

    override var isChangeHasOpenedSettingsPageAtServiceProblemAutomatically: Boolean
        get() = getBoolean("changeHasOpenedSettingsPageAtServiceProblemAutomatically")
        set(value) {
            putBoolean("changeHasOpenedSettingsPageAtServiceProblemAutomatically", value)
        }

    override fun hasOpenedSettingsPageAtServiceProblem(): Boolean {
        return getBoolean("hasOpenedSettingsPageAtServiceProblem")
    }

    override fun setHasOpenedSettingsPageAtServiceProblem(value: Boolean) {
        putBoolean("hasOpenedSettingsPageAtServiceProblem", value)
    }

    override var openedSettingsPageAtServiceProblemCount: Int
        get() = getInt("openedSettingsPageAtServiceProblemCount")
        set(value) {
            putInt("openedSettingsPageAtServiceProblemCount", value)
        }

    override var isRefreshNotification: Boolean
        get() = getBoolean("refreshNotification")
        set(value) {
            putBoolean("refreshNotification", value)
        }

    override var lastScreenOffTime: Long
        get() = getLong("lastScreenOffTime")
        set(value) {
            putLong("lastScreenOffTime", value)
        }

    override var lastScreenOnTime: Long
        get() = getLong("lastScreenOnTime")
        set(value) {
            putLong("lastScreenOnTime", value)
        }

    /**
     * Each write opens a fresh editor and calls commit, which writes to disk synchronously on the
     * calling thread. Every setter in this class therefore blocks until its single value is
     * written.
     */
    private fun putString(key: String, value: String) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString(key, value)
        editor.commit()
    }

    private fun putLong(key: String, value: Long) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    /**
     * This is public through the interface, so callers can write an int under any key in this
     * file, not only under the keys listed above.
     */
    override fun putInt(key: String, value: Int) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    private fun putBoolean(key: String, value: Boolean) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    private fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * Timestamps read as 0 when absent, so callers cannot tell "never recorded" from a stored 0.
     */
    private fun getLong(key: String): Long {
        return preferences.getLong(key, 0)
    }

    private fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    /**
     * Defaults to -1 instead of 0, so a missing key can be told apart from a stored 0.
     */
    private fun getIntWithError(key: String): Int {
        return preferences.getInt(key, -1)
    }
    /**
     * Lets the caller choose the value returned when the key is absent.
     */
    private fun getInt(
        key: String,
        defValue: Int
    ): Int {
        return preferences.getInt(key, defValue)
    }
    private fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    /**
     * Looked up again on each access instead of being cached. Android returns the same
     * SharedPreferences object for the same name within a process, so every call sees the same
     * data. MODE_PRIVATE limits the file to this app.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

}
