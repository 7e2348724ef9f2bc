/*
 * Local stand-in for a UnionPay payment-plugin helper (com.unionpay.mobile.android.utils), which is
 * not served and whose own name is obfuscated: dp to pixels.
 */
package com.unionpay.mobile.android.utils;

import android.content.Context;

public final class g_2 {

    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
