/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the SDK's link to the IM server,
 * over which real-time-session requests go. There is no IM server here: executing a request answers
 * it at once as failed (CODE_NO_LINK) and logs it.
 */
package com.netease.nimlib.link;

import android.util.Log;

import com.netease.nimlib.link.request.Request;

public final class LinkClient {

    /** The answer to a request that could not be sent: there is no server link. */
    private static final int CODE_NO_LINK = 415;
    private static final LinkClient instance = new LinkClient();

    private LinkClient() {
    }

    public static LinkClient getInstance() {
        return instance;
    }

    public void execute(Request request) {
        Log.w("LinkClient", "not sent, no server link: " + request);
        request.setResultCode(CODE_NO_LINK);
    }
}
