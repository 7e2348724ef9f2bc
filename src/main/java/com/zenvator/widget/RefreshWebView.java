/*
 * Wraps a WebView in a pull-to-refresh layout, together with a second WebView that shows an error
 * page over the content when a load fails. Construction inflates the layout and sets up web
 * settings, cookies and clients. The clients report titles, progress, history changes and URL
 * decisions to one optional OnWebViewListener, and a pull reloads the main page. loadError is
 * cleared when a page starts, set on an error, and read when the page finishes to show or hide the
 * error view.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PhoneValidator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RefreshWebView extends AutoLinearLayout {
	/**
	 * True if an error arrived since the last onPageStarted; onPageFinished reads it to decide
	 * whether the error view shows.
	 */
	private boolean loadError;
	private WebView webView;
	/**
	 * Starts on the bundled err_404 asset page; loadUrls can point it elsewhere.
	 */
	private WebView emptyWebView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * May be null; every callback checks before calling it.
	 */
	private OnWebViewListener refreshWebListener;

	public RefreshWebView(Context context) {
		this(context, null);
	}

	public RefreshWebView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_webview, this);
		refreshLayout = findViewById(R.id.refresh_view);

		webView = findViewById(R.id.webView);
		emptyWebView = findViewById(R.id.webEmptyView);
		emptyWebView.loadUrl("file:///android_asset/err_404.html");

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		// Fixes text zoom at 100 percent, so the system font size does not rescale page text.
		webSettings.setTextZoom(100);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true); //设置可以访问文件
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);//代码中启动或禁用WebView的缩放机制
		webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许 js 自动打开窗口
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Mixed content mode exists only from Lollipop on.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Set cookies
		CookieManager cookieManager = CookieManager.getInstance();
		// Third-party cookies can be enabled per WebView only from Lollipop; older versions turn
		// on cookie acceptance for the whole app.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		} else {
			cookieManager.setAcceptCookie(true);
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				if (refreshWebListener != null) {
					refreshWebListener.onHistoryChanged(view.canGoBack(), view.canGoForward());
				}
			}

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
				// The title is passed on only while the network is connected; a title of "404" is
				// sent as an empty string.
				if (NetworkUtils.isNetworkConnected(getContext()) && refreshWebListener != null){
					refreshWebListener.onTitleChanged("404".equals(title) ? "" : title);
				}
                // Shows the error view over the page if any error arrived during this load, and
                // hides it otherwise.
                emptyWebView.setVisibility(loadError ? View.VISIBLE : View.GONE);
				refreshLayout.finishRefresh();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadError = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only this variant of the error callback is overridden; the flag stays set until
				// the next page starts.
				loadError = true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancels on every SSL error, so such a page stops loading instead of going on.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With a listener, it alone decides whether the WebView loads the URL; without
				// one, the default behaviour applies.
				if (refreshWebListener != null) {
					return refreshWebListener.shouldOverrideUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView webView, int i) {
				if (refreshWebListener != null) {
					refreshWebListener.onProgressChanged(i);
				}
			}

			@Override
			public void onReceivedTitle(WebView webView, String s) {
				// Titles that match PhoneValidator.PHONE_PATTERN are never passed on, nor are any
				// titles while offline.
				if (NetworkUtils.isNetworkConnected(getContext()) && refreshWebListener != null && s != null && !PhoneValidator.PHONE_PATTERN.matcher(s).matches()) {
					refreshWebListener.onTitleChanged("404".equals(s) ? "" : s);
				}
			}
		});

		// Links on the error page go through the same listener decision as the main page.
		emptyWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (refreshWebListener != null) {
					return refreshWebListener.shouldOverrideUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Only the main page reloads; the error view keeps its current page.
				webView.reload();
			}
		});
	}

	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		refreshLayout.setEnableRefresh(false);
		webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void loadUrls(String url, String emptyUrl) {
		webView.loadUrl(url);
		// Replaces the error page, so a failed load of url shows emptyUrl instead of the bundled
		// one.
		emptyWebView.loadUrl(emptyUrl);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void setOnRefreshWebListener(OnWebViewListener listener) {
		this.refreshWebListener = listener;
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	/**
	 * Removes the children, then destroys both WebViews; nothing recreates them, so later calls
	 * reach destroyed views.
	 */
	public void destroyWebViews() {
		removeAllViews();
		webView.destroy();
		emptyWebView.destroy();
	}

	public interface OnWebViewListener {

		/**
		 * Returning true keeps the WebView from loading the URL, following WebViewClient's rule.
		 */
		boolean shouldOverrideUrl(String url);

		void onTitleChanged(String title);

		void onHistoryChanged(boolean canBack, boolean canForward);

		void onProgressChanged(int progress);
	}

}
