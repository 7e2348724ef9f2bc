/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.model.CustomNotification (the SDK is
 * not served here): a command (e.g. "typing") sent within a conversation and not stored.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private String content;

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }
}
