/*
 * Adapts the static Configuration class to the IConfiguration interface so callers can hold an
 * instance. Each override passes its arguments unchanged to the Configuration method of the same
 * name and returns that method's result. The wrapper has no fields, so every instance sees the
 * same Configuration state.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.soltenix.mobilemonitor.events.EventType;

import java.io.IOException;
import java.util.Hashtable;

public class ConfigurationWrapper implements IConfiguration {


	@Override
	public void load(Context context) throws IOException {
		// An IOException from Configuration.load is not caught here and reaches the caller
		// unchanged.
		Configuration.load(context);
	}

	@Override
	public String getSetting(String name, String defaultValue) {
		return Configuration.getSetting(name, defaultValue);
	}

	@Override
	public String getSetting(String name) {
		return Configuration.getSetting(name);
	}

	@Override
	public boolean getBooleanSetting(String name) {
		return Configuration.getBooleanSetting(name);
	}

	@Override
	public String[] getArraySetting(String name, String delimiters) {
		return Configuration.getArraySetting(name, delimiters);
	}

	@Override
	public int getIntSetting(String name, int def) {
		return Configuration.getIntSetting(name, def);
	}

	@Override
	public boolean valueForKeyWasSet(String key) {
		return Configuration.valueForKeyWasSet(key);
	}

	@Override
	public boolean isConfigured() {
		return Configuration.isConfigured();
	}

	@Override
	public boolean isSwitchOn(String name) {
		return Configuration.isSwitchOn(name);
	}

	/**
	 * The EventType is forwarded as given, so what happens for a null type is decided by
	 * Configuration.
	 */
	@Override
	public boolean isEnabled(EventType eventType) {
		return Configuration.isEnabled(eventType);
	}

	@Override
	public boolean getBooleanSetting(String name, boolean defaultValue) {
		return Configuration.getBooleanSetting(name, defaultValue);
	}

	/**
	 * This overload and the boolean one below each forward to the Configuration.persist overload
	 * that matches their value type.
	 */
	@Override
	public void persist(Context context, String key, String value) {
		Configuration.persist(context, key, value);
	}

	@Override
	public void persist(Context context, String key, boolean value) {
		Configuration.persist(context, key, value);
	}

	@Override
	public Hashtable<String, Integer> getEventMap() {
		return Configuration.getEventMap();
	}

	@Override
	public Hashtable<String, String> getSettingMap() {
		return Configuration.getSettingMap();
	}

	@Override
	public Hashtable<String, String> getPermanentMap() {
		return Configuration.getPermanentMap();
	}

	@Override
	public boolean isRegistered() {
		return Configuration.isRegistered();
	}


}
