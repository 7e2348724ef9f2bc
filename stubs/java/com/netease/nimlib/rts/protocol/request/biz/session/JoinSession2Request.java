/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * joins a session created by name.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class JoinSession2Request extends Request {

    public JoinSession2Request(String param) {
        super(param);
    }
}
