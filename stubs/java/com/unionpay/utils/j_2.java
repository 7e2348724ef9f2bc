/*
 * Local stand-in for the UnionPay SDK's logger (com.unionpay.utils), which is not served and whose
 * own name is obfuscated: hands on to android.util.Log.
 */
package com.unionpay.utils;

import android.util.Log;

public final class j_2 {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
