/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * sends a control command in a session.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class ControlCommandRequest extends Request {

    public ControlCommandRequest(long channelId, byte command, String resultParam) {
        super(channelId, command, resultParam);
    }
}
