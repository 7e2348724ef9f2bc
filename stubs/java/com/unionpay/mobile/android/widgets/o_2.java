/*
 * Local stand-in for a UnionPay payment-plugin widget (com.unionpay.mobile.android.widgets), which is
 * not served and whose own name is obfuscated: a grey divider line.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;

public class o_2 extends View {

    public o_2(Context context) {
        super(context);
        setBackgroundColor(0xffcbd0d9);
    }
}
