/*
 * Shows either a web page or an inline HTML string, both passed in the launching Intent, inside a
 * RefreshWebView with a loading bar. initViews binds the views before initData reads the "title",
 * "url" and "htmlData" extras and hands them to loadContent, so the view fields must be set first.
 * initEvents registers the web view listener: progress drives the bar, URLs with the payment
 * prefixes go to another app, and a page title fills the title only when none was passed. Back
 * steps through web history before closing.
 */
package com.zenvator.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.zenvator.library.R;
import com.zenvator.utils.Logger;
import com.zenvator.widget.RefreshWebView;

/**
 * 加载指定内容界面
 */
public class LoadUrlActivity extends BaseActivity {

    private RefreshWebView webView;
    private ProgressBar progressBar;
    private View titleBar;
    private String title;

    /**
     * 处理支付链接
     */
    protected boolean handlePayUrl(String url){
        // Only these three prefixes are handed to another app. Any other URL returns false, so the
        // listener leaves it to the web view.
        if(url.startsWith("weixin://wap/pay?")
                || url.startsWith("http://weixin/wap/pay")
                || url.startsWith("https://wx.tenpay.com")) {
            // startActivity throws when no installed app can handle the Intent. The exception is
            // logged and the method falls through to return false.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }catch (Exception e){
                Logger.printStackTrace(e);
            }
        }
        return false;
    }

    protected void loadContent(String titleStr, String url, String htmlData){
        showTitle(titleStr, true);

        // htmlData takes priority over url. When both extras are present the url is ignored, and a
        // null or empty htmlData loads the url.
        if (TextUtils.isEmpty(htmlData)) {
            Logger.info("LoadUrlActivity", "==url=" + url);
            webView.loadUrl(url);
        }else{
            Logger.info("LoadUrlActivity", "==htmlData=" + htmlData);
            // HTML 内容隐藏标题栏并横屏显示
            titleBar.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Base URL and history URL are null, so the HTML is loaded without a page address.
            webView.loadData(null, htmlData, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        String htmlData = intent.getStringExtra("htmlData");
        loadContent(title, url, htmlData);
    }

    @Override
    protected void initEvents() {
        webView.setOnRefreshWebListener(new RefreshWebView.OnWebViewListener(){

            @Override
            public void onProgressChanged(int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
                // later page load after completion brings the bar back.
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                } else {
                    if(progressBar.getVisibility()==View.GONE){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onHistoryChanged(boolean isEnable, boolean isRefreshing) {
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                return handlePayUrl(url);
            }

            @Override
            public void onTitleChanged(String title) {
                // The page title is used only when the Intent gave no title (null or empty). Once
                // the field is set here it is no longer empty, so later page titles are ignored.
                if(TextUtils.isEmpty(LoadUrlActivity.this.title)){
                    LoadUrlActivity.this.title = title;
                    showTitle(LoadUrlActivity.this.title, true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history. The activity closes only when there is no
        // earlier page.
        if(webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web views after the base class has run its own destroy handling.
        webView.destroyWebViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_url;
    }

    @Override
    protected void initViews() {
        webView = (RefreshWebView) findViewById(R.id.refresh_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected boolean needLogin() {
        // This screen can be opened without a logged-in session.
        return false;
    }
}
