/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.engine.impl.SessionInfo (the SDK is not served
 * here): the running call the report events describe (some of them named it MsgManager, a renamed
 * SDK class holding the same call; they are pointed here). The AV engine fills it when a call
 * starts; no call starts here, so it keeps its defaults.
 */
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class SessionInfo {

    public static Context context;
    public static String appKey;
    /** This side's user id in the call. */
    public static long uid;
    /** The call (channel) id. */
    public static long cid;

    private SessionInfo() {
    }
}
