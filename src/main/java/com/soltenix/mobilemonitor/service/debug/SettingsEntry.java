package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

/**
 * One setting shown in the debug console, ordered by name.
 */
public class SettingsEntry implements Comparable<SettingsEntry> {

    private final String name;
    private final String value;

    public SettingsEntry(String name, String value) {
        CommonUtils.assertNotNull(name, "Parameter 'name' must not be null");

        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SettingsEntry another) {
        return name.compareTo(another.name);
    }

    @Override
    public String toString() {
        return "SettingsEntry{" + "name='" + name + '\'' + ", value='" + value + '\'' + '}';
    }
}
