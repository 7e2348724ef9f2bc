/*
 * Keeps the latest 90 samples with their arrival times and derives, from those in the last two
 * seconds, a per-second sample count and a per-second sum. addValue pushes samples in, recompute
 * refreshes the rates that the getters return, and one lock covers all of them.
 */
package com.netease.nrtc.monitor.statistics;

import android.os.SystemClock;

import java.util.Arrays;

public class RateCalculator {
    private final static int STATS_SLOT_COUNT = 90;
    private final Object lock = new Object();
    /**
     * Both arrays are newest first: index 0 holds the latest sample, and a timestamp of 0 marks a
     * slot not filled since construction or reset.
     */
    private long[] timestamps = new long[STATS_SLOT_COUNT];
    private long[] values = new long[STATS_SLOT_COUNT];
    private int countPerSecond;
    private long valuePerSecond;

    RateCalculator() {
    }

    public void reset() {
        synchronized (lock) {
            Arrays.fill(this.timestamps, 0);
            Arrays.fill(this.values, 0);
        }
    }

    // only samples from the last 2000 ms are taken into account
    public void recompute() {
        synchronized (lock) {
            final long now = SystemClock.elapsedRealtime();
            final long[] timestamps = this.timestamps;
            final long[] values = this.values;
            long totalDelay = 0;
            int count = 0;

            for (int i = 0; i < STATS_SLOT_COUNT; i++) {
                // The first empty or stale slot ends the scan, because every slot after it is
                // older still.
                if (timestamps[i] <= 0 || now - timestamps[i] > 2000) {
                    break;
                }
                count++;
                totalDelay += values[i];
            }

            this.valuePerSecond = 0;
            this.countPerSecond = 0;
            if (count > 0) {
                // Example: samples of 1000 added at now-1500, now-1000 and now-500 are stored as
                // 8000 each, giving count 3, total 24000 and timespan 1500, so 2 per second and
                // 16000 per second.
                final long timespanMs = now - timestamps[count - 1];                // measure the actual timespan in ms
                if (timespanMs > 0) {
                    this.countPerSecond = (int) (count * 1000f / timespanMs);
                    this.valuePerSecond = (long) (totalDelay * 1000f / timespanMs);
                }
            }
        }
    }

    public int getCountPerSecond() {
        synchronized (lock) {
            return countPerSecond;
        }
    }

    public int getValuePerSecond() {
        synchronized (lock) {
            // In the example above, the stored 16000 is returned as 16.
            return (int) (valuePerSecond / 1000l);
        }
    }

    public void addValue(long value) {
        synchronized (lock) {
            final long timeNowMs = SystemClock.elapsedRealtime();
            final long[] timestamps = this.timestamps;
            final long[] values = this.values;

            if (timestamps[0] != 0) {
                System.arraycopy(timestamps, 0, timestamps, 1, STATS_SLOT_COUNT - 1);
                System.arraycopy(values, 0, values, 1, STATS_SLOT_COUNT - 1);
            }

            timestamps[0] = timeNowMs;
            values[0] = value * 8l;
        }
    }

}
