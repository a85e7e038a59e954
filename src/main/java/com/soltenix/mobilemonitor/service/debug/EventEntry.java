/*
 * Describes one debug event: a name, a non-negative interval and an enabled flag. Equality and
 * hashing use all three fields, while compareTo uses only the name. Two entries with the same name
 * but different intervals therefore compare as 0 yet are not equal.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

public class EventEntry implements Comparable {

    private String name;
    private int interval;
    private boolean enabled;

    public EventEntry(String name, int interval, boolean enabled) {
        CommonUtils.assertNotNull(name, "Parameter 'name' must not be null");
        CommonUtils.assertNotNegative(interval, "Parameter 'interval' must not be negative");

        this.name = name;
        this.interval = interval;
        this.enabled = enabled;
    }

    public EventEntry(String name, boolean enabled) {
        // Entries built without an interval get 0.
        this(name, 0, enabled);
    }

    public String getName() {
        return name;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventEntry that = (EventEntry) o;

        if (interval != that.interval) return false;
        if (enabled != that.enabled) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + interval;
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EventEntry{" +
                "name='" + name + '\'' +
                ", interval=" + interval +
                ", enabled=" + enabled +
                '}';
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for anything that is not an EventEntry. Names order
        // by String.compareTo, so "Zeta" sorts before "alpha".
        return name.compareTo(((EventEntry) another).name);
    }
}
