/*
 * Local stand-in for a UnionPay payment-plugin page (com.unionpay.mobile.android.nocard.views), which
 * is not served and whose own name is obfuscated: the view of one payment page.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.FrameLayout;

public class b_2 extends FrameLayout {

    public b_2(Context context) {
        super(context);
    }
}
