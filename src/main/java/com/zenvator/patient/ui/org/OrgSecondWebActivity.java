/*
 * Hosts an organisation's web page, loaded from the webUrl extra, in a RefreshWebView and keeps
 * the native header in step with it. The title follows the page, a progress bar tracks loading,
 * and a close button appears once there is history to go back through. Links pass through
 * UrlRouter with the organisation's id, name and avatar. A non-http link the router declines opens
 * an update-tip page instead, and back steps through page history before leaving.
 */
package com.zenvator.patient.ui.org;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;
import com.zenvator.widget.RefreshWebView;

import app.msg.UrlRouter;

public class OrgSecondWebActivity extends BaseActivity {
    private TextView closeTextView;
    private RefreshWebView webView;
    private ProgressBar progressBar;

    /**
     * These three values are used only to hand to UrlRouter when a link is intercepted.
     */
    private String orgId;
    private String orgName;
    private String orgAvatar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_url;
    }

    @Override
    protected void initViews() {
        webView = (RefreshWebView) findViewById(R.id.refresh_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        closeTextView = (TextView) findViewById(R.id.tvLeft);
        closeTextView.setText(R.string.yb_close);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        // The organisation name serves as the title until the page reports its own.
        showTitle(orgName, true);
        orgAvatar = intent.getStringExtra("orgAvatar");
        String url = intent.getStringExtra("webUrl");
        webView.loadUrl(url);
    }

    @Override
    protected void initEvents() {
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cv) {
                finish();
            }
        });
        webView.setOnRefreshWebListener(new RefreshWebView.OnWebViewListener() {

            @Override
            public void onProgressChanged(int newProgress) {
                // Hidden at 100; any lower value shows the bar again, so a new navigation brings
                // it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onTitleChanged(String title) {
                showTitle(title, true);
            }

            @Override
            public void onHistoryChanged(boolean canBack, boolean canForward) {
                // Shown once back history exists and never hidden here, so the user can leave
                // without stepping back through every page.
                if (canBack) {
                    closeTextView.setVisibility(View.VISIBLE);
                }
                adjustTitleMargin();
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                Logger.info("OrgSecondWebActivity", "==zw===onUrlLoading==url=" + url);
                boolean result = UrlRouter.handleUri(webView, orgId, orgName, orgAvatar, url);
                // startsWith("http") also covers https. Returning true tells the web view the link
                // was handled, so it does not load it.
                if(!result && !url.startsWith("http")){
                    // Unknown scheme: show the update tip page
                    Intent intent = new Intent(OrgSecondWebActivity.this, LoadUrlActivity.class);
                    intent.putExtra("title", getString(R.string.yb_version_update));
                    intent.putExtra("url", getSession().getUserValue("ip_port") + "yibao-h5/updatetip");
                    startActivity(intent);
                    return true;
                }
                return result;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back in page history first; the activity closes only when none remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroyWebViews();
    }
}
