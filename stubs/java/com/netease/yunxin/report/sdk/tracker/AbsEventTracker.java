/*
 * Stand-in for the NetEase yunxin report SDK's com.netease.yunxin.report.sdk.tracker.AbsEventTracker
 * (the SDK is not served here): gathers the events of one kind under eventName; a subclass packs them
 * (collectJson), usually as the JSON array convertEventToJsonArray makes.
 */
package com.netease.yunxin.report.sdk.tracker;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonException;

public abstract class AbsEventTracker {

    public abstract String eventName();

    protected abstract Object collectJson(ArrayList<AbsEvent> events) throws JsonException;

    /** Each event's JSON, in order. */
    protected JsonArray convertEventToJsonArray(ArrayList<AbsEvent> events) throws JsonException {
        JsonArray array = new JsonArray();
        for (AbsEvent event : events) {
            array.put(event.toJson());
        }
        return array;
    }
}
