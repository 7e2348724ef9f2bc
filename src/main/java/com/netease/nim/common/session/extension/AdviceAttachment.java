package com.netease.nim.common.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import json.JsonException;
import json.JsonObject;

/**
 * A doctor's consult advice in a chat: its kind (rType, which picks the title), the person it is for
 * (otpiName), the advice text and its date. Its JSON holds these under the same names.
 */
public class AdviceAttachment implements MsgAttachment {

    private final int rType;
    private final String otpiName;
    private final String content;
    private final String date;

    public AdviceAttachment(JsonObject data) {
        rType = data.optInt("rType");
        otpiName = data.optString("otpiName");
        content = data.optString("content");
        date = data.optString("date");
    }

    public int getrType() {
        return rType;
    }

    public String getOtpiName() {
        return otpiName;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JsonObject().put("rType", rType).put("otpiName", otpiName).put("content", content)
                    .put("date", date).toString();
        } catch (JsonException e) {
            throw new IllegalStateException(e);
        }
    }
}
