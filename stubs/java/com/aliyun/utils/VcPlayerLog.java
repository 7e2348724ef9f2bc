/*
 * Stand-in for the Aliyun VOD player SDK's log com.aliyun.utils.VcPlayerLog: writes to Android's log.
 */
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
