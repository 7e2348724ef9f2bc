/*
 * Unit checks of small helpers from the messaging library: a bounded queue, a count-and-interval
 * rate limiter, bit flags, MD5 hashing and the RTC config parser. Each test builds its own objects
 * from fixed inputs and asserts the state that results, so the tests share nothing and can run in
 * any order.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.flags.BitFlags;
import com.netease.nimlib.rts.util.RtcConfigParser;
import com.netease.nimlib.util.BoundedQueue;
import com.netease.nimlib.util.Md5Utils;
import com.netease.nimlib.util.RateLimiter;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules of the first commit's NetEase helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class NimInternalsTest extends AppTestSupport {

    @Test
    public void fullBoundedQueueDropsItsOldestEntry() {
        // With capacity 2, the third add pushes out "a". The list then reads b, c, and poll takes
        // "b" from the front, which leaves one entry.
        BoundedQueue<String> queue = new BoundedQueue<>(2);
        queue.add("a");
        queue.add("b");
        queue.add("c");
        assertEquals(Arrays.asList("b", "c"), queue.toList());
        assertEquals("b", queue.poll());
        assertEquals(1, queue.getSize());
    }

    @Test
    public void rateLimiterWaitsForCountAndInterval() {
        // The limiter has a 60000 ms interval and a count of 3. With no mark yet, the third call
        // is the first to return true. After mark() the count starts again, and even a third call
        // stays false because 60000 ms have not passed since the mark.
        RateLimiter limiter = new RateLimiter(60000, 3);
        assertFalse(limiter.shouldTrigger());
        assertFalse(limiter.shouldTrigger());
        assertTrue(limiter.shouldTrigger());
        limiter.mark();
        assertFalse(limiter.shouldTrigger());
        assertFalse(limiter.shouldTrigger());
        // three more calls, but the interval since the mark has not passed
        assertFalse(limiter.shouldTrigger());
    }

    @Test
    public void bitFlagsSetAndClearEachBitAlone() {
        // Flag 2 is the value 2, so setting it on 0 gives 2. Clearing it from 3 leaves 1, which
        // shows that flag 1 is untouched.
        long flags = BitFlags.setFlag2(0, true);
        assertEquals(2, flags);
        assertFalse(BitFlags.isFlag1Set(flags));
        assertTrue(BitFlags.isFlag2Set(flags));
        assertEquals(1, BitFlags.setFlag2(3, false));
    }

    @Test
    public void md5IsLowerCaseHexAndBlankTextHasNone() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        // Text that is only whitespace gives null rather than a hash of the spaces.
        assertNull(Md5Utils.md5("  "));
    }

    @Test
    public void rtcConfigKeepsOnlyNonEmptyAddressLists() {
        RtcConfigParser parser = new RtcConfigParser();
        // Of the two turn lists, only the non-empty one is kept. The empty proxy array becomes
        // null, not an empty list. The "net" object supplies both p2p and the parser's record
        // flag. Text that is not JSON makes parse return false.
        assertTrue(parser.parse("{\"token\":\"t1\",\"turnaddrs\":[[\"a\",\"b\"],[]],\"proxyaddrs\":[],"
                + "\"net\":{\"p2p\":true,\"record\":true},\"quality_level_limit\":2}"));
        RtcConfig config = parser.getRtcConfig();
        assertEquals("t1", config.roomServerToken);
        assertEquals(Collections.singletonList(Arrays.asList("a", "b")), config.turn);
        assertNull(config.proxy);
        assertTrue(config.p2p);
        assertTrue(parser.isRecordEnabled());
        assertEquals(2, config.limitVideoQuality);
        assertFalse(new RtcConfigParser().parse("not json"));
    }
}
