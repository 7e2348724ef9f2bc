/*
 * Local stand-in for the UnionPay payment plugin's logger (com.unionpay.mobile.android.utils), which
 * is not served and whose own name is obfuscated: hands on to android.util.Log.
 */
package com.unionpay.mobile.android.utils;

import android.util.Log;

public final class k_2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
