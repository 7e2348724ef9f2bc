/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.engine.rawapi.RtcNetDetectResult (the SDK is
 * not served here): what one address probe measured, packed as JSON for the net-detect report.
 */
package com.netease.nrtc.engine.rawapi;

import java.util.Map;

import json.JsonException;
import json.JsonObject;

public class RtcNetDetectResult {

    private final Map<String, Object> values;

    public RtcNetDetectResult(Map<String, Object> values) {
        this.values = values;
    }

    public JsonObject toJsonObj() throws JsonException {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            json.put(value.getKey(), value.getValue());
        }
        return json;
    }
}
