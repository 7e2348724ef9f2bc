/*
 * Stand-in for the NetEase NRTC SDK's statistics handler factory, which the first commit names
 * com.netease.nrtc.monitor.statistics.anno.NetworkUtils (the SDK is not served here): makes the
 * handler for a statistics annotation. The statistics interfaces here (monitor.statistics.b.a)
 * declare no annotated methods, so no annotation has a handler.
 */
package com.netease.nrtc.monitor.statistics.anno;

import java.lang.annotation.Annotation;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static MsgManager createHandler(Annotation annotation) {
        return null;
    }
}
