/*
 * Declares configuration access: loading with a Context, typed reads by key with or without
 * defaults, switch and event checks, persisting values, and the event, setting and permanent
 * tables. ConfigurationWrapper implements it by forwarding each call to the static Configuration
 * class.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.soltenix.mobilemonitor.events.EventType;

import java.io.IOException;
import java.util.Hashtable;

public interface IConfiguration {

    /**
     * Declared to throw IOException, so callers must handle a failed load.
     */
    void load(Context context) throws IOException;

    String getSetting(String name, String defaultValue);

    String getSetting(String name);

    boolean getBooleanSetting(String name);

    String[] getArraySetting(String name, String delimiters);

    int getIntSetting(String name, int def);

    boolean valueForKeyWasSet(String key);

    boolean isConfigured();

    boolean isSwitchOn(String name);

    boolean isEnabled(EventType eventType);

    boolean getBooleanSetting(String name, boolean defaultValue);

    void persist(Context context, String key, String value);

    void persist(Context context, String key, boolean value);

    Hashtable<String, Integer> getEventMap();

    Hashtable<String, String> getSettingMap();

    Hashtable<String, String> getPermanentMap();

    boolean isRegistered();

}
