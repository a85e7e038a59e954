/*
 * Settings entry with a name and value, kept as its own class for permanent entries.
 */
package com.soltenix.mobilemonitor.service.debug;

public class PermanentEntry extends SettingsEntry {

    public PermanentEntry(String name, String value) {
        super(name, value);
    }
}
