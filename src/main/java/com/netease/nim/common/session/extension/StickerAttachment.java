package com.netease.nim.common.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import json.JsonException;
import json.JsonObject;

/**
 * A sticker in a chat: the sticker set (category) and the sticker in it (item). Its JSON holds these
 * under the same names.
 */
public class StickerAttachment implements MsgAttachment {

    private final String category;
    private final String item;

    public StickerAttachment(String category, String item) {
        this.category = category;
        this.item = item;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JsonObject().put("category", category).put("item", item).toString();
        } catch (JsonException e) {
            throw new IllegalStateException(e);
        }
    }
}
