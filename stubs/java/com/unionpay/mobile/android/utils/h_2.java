/*
 * Local stand-in for a UnionPay payment-plugin helper (com.unionpay.mobile.android.utils), which is
 * not served and whose own name is obfuscated: text colours for a pressed and a normal state.
 */
package com.unionpay.mobile.android.utils;

import android.content.res.ColorStateList;

public final class h_2 {

    public static ColorStateList a(int pressed, int normal) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, normal});
    }
}
