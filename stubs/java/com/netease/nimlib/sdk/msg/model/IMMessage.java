/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.model.IMMessage (the SDK is not served
 * here): one message of a conversation. Built by MessageBuilder; kept in memory by MsgService.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /** The conversation: the peer's account for P2P, the team id for Team. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    /** Milliseconds. */
    long getTime();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    void setContent(String content);

    void setDirect(MsgDirectionEnum direct);

    void setFromAccount(String account);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> extension);

    void setConfig(CustomMessageConfig config);

    MsgAttachment getAttachment();
}
