package com.netease.nim.common.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import json.JsonException;
import json.JsonObject;

/**
 * A recommended doctor's card in a chat: the doctor's id, user type and avatar file, name, title,
 * room, hospital and speciality. Its JSON holds these under the same names.
 */
public class CardAttachment implements MsgAttachment {

    private final String uid;
    private final String utype;
    private final String avator;
    private final String name;
    private final String title;
    private final String troom;
    private final String hospital;
    private final String goodAt;

    public CardAttachment(JsonObject data) {
        uid = data.optString("uid");
        utype = data.optString("utype");
        avator = data.optString("avator");
        name = data.optString("name");
        title = data.optString("title");
        troom = data.optString("troom");
        hospital = data.optString("hospital");
        goodAt = data.optString("goodAt");
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public String getAvator() {
        return avator;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTroom() {
        return troom;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodAt() {
        return goodAt;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JsonObject().put("uid", uid).put("utype", utype).put("avator", avator).put("name", name)
                    .put("title", title).put("troom", troom).put("hospital", hospital).put("goodAt", goodAt)
                    .toString();
        } catch (JsonException e) {
            throw new IllegalStateException(e);
        }
    }
}
