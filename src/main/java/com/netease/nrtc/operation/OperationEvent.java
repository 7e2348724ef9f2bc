/*
 * Records one user operation for the cycle reporter: a numeric code that OperationEventTracker
 * maps to a wire name, an oper string, an optional value and an optional target user. The time is
 * fixed at construction, but uid and cid are read from SessionInfo only when the event is
 * serialized. The video subscription operation is encoded differently from the others, with the
 * target user and type packed into a nested JSON string.
 */
package com.netease.nrtc.operation;

import android.text.TextUtils;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

public class OperationEvent extends AbsEvent {
    private String name;
    private String oper;
    private String value;
    private String userId;
    private long timeMillis;
    private String extraInfo;

    public OperationEvent(int operName, boolean open) {
        // The boolean becomes the oper string, "1" for true and "0" for false, with no value.
        this(operName, open ? "1" : "0", null);
    }

    public OperationEvent(int operName, String oper, String value) {
        this(operName, oper, value, null);
    }

    public OperationEvent(int operName, String oper, String value, String userId) {
        this(operName, oper, value, userId, null);
    }

    public OperationEvent(int operName, String oper, String value, String userId, String extraInfo) {
        // operName should be one of the OperationEventTracker codes, because a code with no table
        // entry gives a null name.
        this.name = OperationEventTracker.getOperationName(operName);
        this.oper = oper;
        this.value = value;
        this.timeMillis = System.currentTimeMillis();
        // Empty strings are left as null, so an empty userId and a missing one serialize the same
        // way.
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            this.extraInfo = extraInfo;
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.put("name", name);
        json.put("oper", oper);
        // These come from SessionInfo at serialization time, so they reflect the session as it is
        // when the report is built.
        json.put("uid", String.valueOf(SessionInfo.uid));
        json.put("cid", String.valueOf(SessionInfo.cid));
        if (name.equals("set_video_sub")) {
            JsonObject valueJson = new JsonObject();
            if (!TextUtils.isEmpty(userId)) {
                valueJson.put("uid", userId);
            }
            if (!TextUtils.isEmpty(oper)) {
                // The type is included only when oper is "1". For example, oper "0" with userId
                // "42" and value "2" yields the value {"uid":"42"} with no type.
                if (oper.equals("1")) {
                    if (!TextUtils.isEmpty(value)) {
                        valueJson.put("type", value);
                    }
                }
            }
            // The nested object goes out as a JSON string, not as an embedded object.
            json.put("value", valueJson.toString());
        } else {
            if (!TextUtils.isEmpty(value)) {
                json.put("value", value);
            }
        }
        json.put("time", timeMillis);
    }
}
