/*
 * Local stand-in for a UnionPay payment-plugin helper (com.unionpay.mobile.android.utils), which is
 * not served and whose own name is obfuscated: whether a text is empty.
 */
package com.unionpay.mobile.android.utils;

public final class i_2 {

    public static boolean c(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
