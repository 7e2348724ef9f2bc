/*
 * Lets an action through only after at least minCount calls and intervalMillis since the last
 * mark.
 */
package com.netease.nimlib.util;

/**
 * 频控工具类<br>
 */
public class RateLimiter {

    private final long intervalMillis;
    private final int minCount;
    private int count;
    private int countAtMark;
    private long lastMarkMillis;

    public RateLimiter(long intervalMillis, int minCount) {
        this.intervalMillis = intervalMillis < 0 ? 0 : intervalMillis;
        this.minCount = minCount < 0 ? 0 : minCount;
        reset();
    }

    public void mark() {
        countAtMark = count;
        lastMarkMillis = System.currentTimeMillis();
    }

    /**
     * Every call counts, and the result stays true until mark is called: with interval 1000 and
     * minCount 3, calls one and two give false, and the third gives true because lastMarkMillis
     * starts at 0.
     */
    public boolean shouldTrigger() {
        ++count;
        if (count - countAtMark < minCount) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        return (currentTimeMillis - lastMarkMillis) >= intervalMillis;
    }

    public void reset() {
        count = 0;
        countAtMark = 0;
        lastMarkMillis = 0;
    }
}
