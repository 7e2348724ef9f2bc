/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * keeps a sleeping peer's phone ringing.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class KeepCallingNotifyRequest extends Request {

    public KeepCallingNotifyRequest(String target, long channelId) {
        super(target, channelId);
    }
}
