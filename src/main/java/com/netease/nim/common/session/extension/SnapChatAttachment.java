package com.netease.nim.common.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A burn-after-reading picture in a chat. The chat list shows only its kind, so it carries nothing
 * more: its JSON is an empty object.
 */
public class SnapChatAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
