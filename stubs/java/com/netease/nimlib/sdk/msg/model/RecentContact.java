/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.model.RecentContact (the SDK is not
 * served here): one conversation in the recent list, pointing at its latest message.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** Uuid of the conversation's latest message. */
    String getRecentMessageId();

    /** Kind, text and attachment of the latest message. */
    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    int getUnreadCount();

    void setMsgStatus(MsgStatusEnum status);

    /** Time of the latest message, in milliseconds. */
    long getTime();

    /** App-defined bits (the app uses bit 1 for "sticky"). */
    long getTag();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}
