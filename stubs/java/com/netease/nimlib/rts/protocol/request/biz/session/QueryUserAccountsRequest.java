/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session request that
 * asks for the accounts behind session user ids.
 */
package com.netease.nimlib.rts.protocol.request.biz.session;

import com.netease.nimlib.link.request.Request;

import java.util.List;

public class QueryUserAccountsRequest extends Request {

    public QueryUserAccountsRequest(String sessionId, List<Long> uids) {
        super(sessionId, uids);
    }
}
