/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * creates a session others join by name.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

public class CreateSession2Request extends Request {

    public CreateSession2Request(String account, String param) {
        super(account, param);
    }
}
