/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * hangs up a session.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class HangUpSessionRequest extends Request {

    public HangUpSessionRequest(long channelId) {
        super(channelId);
    }
}
