/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.event.StreamTimeRecorder (the SDK is not served
 * here): when each user's stream started. Streams are started by the AV engine, which cannot run
 * here, so no start time is ever known (0).
 */
package com.netease.nrtc.event;

public final class StreamTimeRecorder {

    private static final StreamTimeRecorder instance = new StreamTimeRecorder();

    private StreamTimeRecorder() {
    }

    public static StreamTimeRecorder getInstance() {
        return instance;
    }

    public long getStartTime(long uid) {
        return 0;
    }
}
