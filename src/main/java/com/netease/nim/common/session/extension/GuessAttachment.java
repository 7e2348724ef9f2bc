package com.netease.nim.common.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import json.JsonException;
import json.JsonObject;

/**
 * A rock-paper-scissors throw in a chat. Its JSON holds the throw's code under "value".
 */
public class GuessAttachment implements MsgAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int code;
        private final String desc;

        Guess(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        static Guess of(int code) {
            for (Guess guess : values()) {
                if (guess.code == code) {
                    return guess;
                }
            }
            throw new IllegalArgumentException("no throw " + code);
        }
    }

    private final Guess value;

    public GuessAttachment(JsonObject data) {
        value = Guess.of(data.optInt("value"));
    }

    public Guess getValue() {
        return value;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JsonObject().put("value", value.code).toString();
        } catch (JsonException e) {
            throw new IllegalStateException(e);
        }
    }
}
