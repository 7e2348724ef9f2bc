/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * answers a session invitation (accept or reject).
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class AckSessionRequest extends Request {

    public AckSessionRequest(long channelId, boolean accept) {
        super(channelId, accept);
    }
}
