/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the SDK's log, here Android's.
 */
package com.netease.nimlib.log.sdk.wrapper;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
