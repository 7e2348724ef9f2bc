/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * invites accounts to a new session.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

public class CreateSession1Request extends Request {

    public CreateSession1Request(List<Byte> tunnelTypes, List<String> accounts, RTSNotifyOption notifyOption) {
        super(tunnelTypes, accounts, notifyOption);
    }
}
