/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig (the SDK is
 * not served here): per-message options. A message whose config has enableUnreadCount false does not
 * raise its conversation's unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean enableUnreadCount = true;
}
