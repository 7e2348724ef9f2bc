/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (the SDK is not served
 * here): makes outgoing messages from the logged-in account, stamped now (status sending until
 * MsgService stores or sends them).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = create(sessionId, sessionType, System.currentTimeMillis());
        message.content = text == null ? "" : text;
        return message;
    }

    /** A tip (a grey line in the conversation); its text is set with setContent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        IMMessageImpl message = create(sessionId, sessionType, System.currentTimeMillis());
        message.msgType = MsgTypeEnum.tip;
        return message;
    }

    /** A message carrying an app-defined attachment (content is its text digest, may be empty). */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        IMMessageImpl message = create(sessionId, sessionType, System.currentTimeMillis());
        message.msgType = MsgTypeEnum.custom;
        message.content = content == null ? "" : content;
        message.attachment = attachment;
        return message;
    }

    /** An empty message at the given time, used as an anchor to open a conversation. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return create(sessionId, sessionType, time);
    }

    private static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = new IMMessageImpl(sessionId, sessionType, time);
        message.fromAccount = NIMClient.getCurrentAccount();
        return message;
    }
}
