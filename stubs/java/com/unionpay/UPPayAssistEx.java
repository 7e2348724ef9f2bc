/*
 * Stand-in for the UnionPay SDK's com.unionpay.UPPayAssistEx (UnionPay is not served here). No
 * UnionPay payment plugin is installed on this host, so startPay answers -1 (plugin missing) and
 * starts no payment: the order stays unpaid. There is no plugin to install either.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** Starts paying the trade number tn; -1 when the payment plugin is not installed. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return -1;
    }

    /** Installs the payment plugin; there is none to install here. */
    public static void installUPPayPlugin(Context context) {
    }
}
