/*
 * Stand-in for the NetEase yunxin report SDK's com.netease.yunxin.report.sdk.event.AbsEvent (the SDK
 * is not served here): one report event. A subclass names the reporter that hands it on
 * (reportClass: CycleEventReporter or ImmediatelyEventReporter) and fills its JSON (extraJson).
 */
package com.netease.yunxin.report.sdk.event;

import json.JsonException;
import json.JsonObject;

public abstract class AbsEvent {

    public abstract Class reportClass();

    /** How many times a failed immediate upload is tried again (nothing is uploaded here). */
    public int retryCount() {
        return 0;
    }

    public abstract void extraJson(JsonObject json) throws JsonException;

    /** The event as JSON, filled by extraJson. */
    public JsonObject toJson() throws JsonException {
        JsonObject json = new JsonObject();
        extraJson(json);
        return json;
    }
}
