/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the SDK's core log, here
 * Android's.
 */
package com.netease.nimlib.log.core.base;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
