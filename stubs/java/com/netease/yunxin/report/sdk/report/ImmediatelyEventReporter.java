/*
 * Stand-in for the NetEase yunxin report SDK's
 * com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter (the SDK is not served here): hands
 * each event on as soon as it is reported. There is no report server here: handing on writes the
 * event's JSON to the log (tag EventReporter).
 */
package com.netease.yunxin.report.sdk.report;

import android.util.Log;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import json.JsonException;

public final class ImmediatelyEventReporter {

    private ImmediatelyEventReporter() {
    }

    public static void report(AbsEvent event) {
        try {
            Log.i("EventReporter", event.getClass().getSimpleName() + " " + event.toJson());
        } catch (JsonException e) {
            Log.w("EventReporter", "cannot pack " + event.getClass().getSimpleName(), e);
        }
    }
}
