/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.EventReporter (the SDK is not served here):
 * hands a report event to the reporter it names (ImmediatelyEventReporter or CycleEventReporter).
 */
package com.netease.nrtc;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

public final class EventReporter {

    private EventReporter() {
    }

    public static void report(AbsEvent event) {
        if (event.reportClass() == ImmediatelyEventReporter.class) {
            ImmediatelyEventReporter.report(event);
        } else {
            CycleEventReporter.report(event);
        }
    }
}
