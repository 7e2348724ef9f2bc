/*
 * Stand-in for the NetEase yunxin report SDK's com.netease.yunxin.report.sdk.report.CycleEventReporter
 * (the SDK is not served here): collects the events reported to it and hands them on together once a
 * cycle (a minute after the first of them came in). There is no report server here: handing on
 * writes the batch as one JSON array to the log (tag EventReporter); the files of a file event go with
 * it and are deleted afterwards when the event says so.
 */
package com.netease.yunxin.report.sdk.report;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public final class CycleEventReporter {

    private static final long CYCLE_MILLIS = 60 * 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<AbsEvent> pending = new ArrayList<>();

    private CycleEventReporter() {
    }

    public static void report(AbsEvent event) {
        synchronized (pending) {
            pending.add(event);
            if (pending.size() == 1) {
                handler.postDelayed(CycleEventReporter::flush, CYCLE_MILLIS);
            }
        }
    }

    private static void flush() {
        List<AbsEvent> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        JsonArray batch = new JsonArray();
        for (AbsEvent event : events) {
            try {
                JsonObject json = event.toJson();
                json.put("event", event.getClass().getSimpleName());
                if (event instanceof AbsFileEvent) {
                    JsonArray files = new JsonArray();
                    for (String path : ((AbsFileEvent) event).getOriginFiles()) {
                        files.put(path);
                    }
                    json.put("files", files);
                }
                batch.put(json);
            } catch (JsonException e) {
                Log.w("EventReporter", "cannot pack " + event.getClass().getSimpleName(), e);
            }
        }
        Log.i("EventReporter", batch.toString());
        for (AbsEvent event : events) {
            if (event instanceof AbsFileEvent && ((AbsFileEvent) event).deleteOriginFile()) {
                for (String path : ((AbsFileEvent) event).getOriginFiles()) {
                    new File(path).delete();
                }
            }
        }
    }
}
