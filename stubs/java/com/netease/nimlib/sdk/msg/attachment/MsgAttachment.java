/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (the SDK is
 * not served here): the payload of a custom message, implemented by the app's attachments.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The attachment as JSON; send is true when it is serialised for sending. */
    String toJson(boolean send);
}
