/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.stats.RTCStats (the SDK is not served here): one
 * side's call statistics as the AV engine measured them, packed as JSON for the statistics report.
 */
package com.netease.nrtc.stats;

import java.util.Map;

import json.JsonException;
import json.JsonObject;

public class RTCStats {

    private final Map<String, Object> values;

    public RTCStats(Map<String, Object> values) {
        this.values = values;
    }

    public JsonObject toJson() throws JsonException {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            json.put(value.getKey(), value.getValue());
        }
        return json;
    }
}
