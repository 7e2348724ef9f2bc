/*
 * Local stand-in for the Alipay SDK's web window (com.alipay.sdk.widget.WebViewWindow), which is not
 * served: a view holding one WebView; c() (the SDK's own, obfuscated name) tears it down.
 */
package com.alipay.sdk.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewWindow extends LinearLayout {

    private final WebView webView;

    public WebViewWindow(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public void c() {
        removeAllViews();
        webView.destroy();
    }
}
