/*
 * Holds the three lists that make up a debug configuration: event entries, settings entries and
 * permanent entries. The constructor checks each list with CommonUtils.assertNotNull before
 * storing it, and equals, hashCode and toString then call methods on the lists without null
 * checks. The getters return the stored list objects themselves, so any change made through them
 * shows in this object's equality and hash.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

import java.util.List;

public class Configuration {

    private List<EventEntry> eventEntryList;
    private List<SettingsEntry> settingsEntryList;
    private List<PermanentEntry> permanentEntryList;

    public Configuration(List<EventEntry> eventEntryList, List<SettingsEntry> settingsEntryList, List<PermanentEntry> permanentEntryList) {
        CommonUtils.assertNotNull(eventEntryList, "Parameter 'eventEntryList' must not be null");
        CommonUtils.assertNotNull(settingsEntryList, "Parameter 'settingsEntryList' must not be null");
        CommonUtils.assertNotNull(permanentEntryList, "Parameter 'permanentEntryList' must not be null");

        this.eventEntryList = eventEntryList;
        this.settingsEntryList = settingsEntryList;
        this.permanentEntryList = permanentEntryList;
    }

    public List<EventEntry> getEventEntries() {
        return eventEntryList;
    }

    public List<SettingsEntry> getSettingsEntries() {
        return settingsEntryList;
    }

    public List<PermanentEntry> getPermanentEntries() {
        return permanentEntryList;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "eventEntryList=" + eventEntryList +
                ", settingsEntryList=" + settingsEntryList +
                ", permanentEntryList=" + permanentEntryList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Configuration that = (Configuration) o;

        // List equality is element by element in order, so the same entries in another order make
        // two configurations unequal.
        if (!eventEntryList.equals(that.eventEntryList)) return false;
        if (!settingsEntryList.equals(that.settingsEntryList)) return false;
        return permanentEntryList.equals(that.permanentEntryList);

    }

    @Override
    public int hashCode() {
        // The list hashes are combined with the multiplier 31 in the same field order that equals
        // checks.
        int result = eventEntryList.hashCode();
        result = 31 * result + settingsEntryList.hashCode();
        result = 31 * result + permanentEntryList.hashCode();
        return result;
    }
}
