/*
 * Immutable pair of start and stop times for a pause. Each time is checked only on its own for
 * being non-negative; the two are not compared with each other.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

public class PauseTimestamp {

    private final long start;
    private final long stop;

    public PauseTimestamp(final long start, final long stop) {
        CommonUtils.assertNotNegative(start, "Parameter 'start' must not be negative");
        CommonUtils.assertNotNegative(stop, "Parameter 'stop' must not be negative");
        this.start = start;
        this.stop = stop;
    }

    public long getStartTime() {
        return start;
    }

    public long getStopTime() {
        return stop;
    }

    @Override
    public String toString() {
        return "PauseTimestamp{" +
                "start=" + start +
                ", stop=" + stop +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PauseTimestamp that = (PauseTimestamp) o;

        if (start != that.start) return false;
        return stop == that.stop;
    }

    @Override
    public int hashCode() {
        final int PRIME_NUMBER = 31;
        // Each long is folded to an int by XORing its halves, and the two are combined with 31.
        // For start 2 and stop 3 the hash is 31*2+3 = 65.
        int result = (int) (start ^ (start >>> 32));
        result = PRIME_NUMBER * result + (int) (stop ^ (stop >>> 32));
        return result;
    }
}
