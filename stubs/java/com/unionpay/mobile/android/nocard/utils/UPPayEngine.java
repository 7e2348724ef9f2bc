/*
 * Local stand-in for the UnionPay payment plugin's engine (com.unionpay.mobile.android.nocard.utils),
 * which is not served. The first commit only names the type (pay.bridge.PayEngineProvider); it pays
 * nothing.
 */
package com.unionpay.mobile.android.nocard.utils;

public class UPPayEngine {
}
