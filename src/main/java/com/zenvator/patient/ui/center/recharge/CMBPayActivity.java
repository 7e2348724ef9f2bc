/*
 * Hosts a bank payment page in a WebView and reports its outcome to the caller. configureWebView
 * and loadPayUrl use the view found in initViews, so that lookup has to happen first. Cookies are
 * cleared before the "url" extra is loaded. Leaving by any route other than the success resource
 * returns the default cancelled result.
 */
package com.zenvator.patient.ui.center.recharge;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

/**
 * 招商支付
 */
public class CMBPayActivity extends BaseActivity {
	@Override
	protected void initData() {
		configureWebView();
		loadPayUrl();
	}

	@Override
	protected void initEvents() {

	}

	private WebView webView;

	@Override
	protected void initViews() {
		showTitle(R.string.yb_recharge_zhaoshang, true);
		webView = findViewById(R.id.wb_main);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cmb_pay;
	}

	private void loadPayUrl() {
		try {
			CookieSyncManager.createInstance(this.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}
	
	public void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A close URL finishes the page unless it also contains PrePayEUserP; in that case
				// it falls through to normal handling.
				if (url.contains("closeNetPayPage") && !url.contains("PrePayEUserP")) {
					finish();
					return true;
				}
				// The keyboard helper gets first chance at other URLs; returning false lets the
				// WebView load the URL itself.
				if (new CMBKeyboardFunc(CMBPayActivity.this).HandleUrlCall(view, url)
						|| super.shouldOverrideUrlLoading(view, url)) {
					return true;
				}
				return false;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// This only sets the result and does not finish the page, so the caller still sees
				// RESULT_OK when the user leaves later.
				if (url.contains("MB_EUserP_PayOK")) {
					Intent data = new Intent();
					data.putExtra("pay_result", true);
					setResult(RESULT_OK, data);
				}
			}
		});
	}
}
