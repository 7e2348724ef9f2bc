/*
 * Displays a privacy policy page from the "url" extra and records the user's consent. Tapping the
 * checkable layout toggles its checked state, and the agree button is enabled only while it is
 * checked. Pressing the enabled button stores a "PrivacyPolicyAgreed" flag in the session, returns
 * RESULT_OK to the caller and closes. The close icon finishes without setting a result.
 */
package com.zenvator.base;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvator.library.R;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.RefreshWebView;

/**
 * 隐私策略指南
 */
public class PrivacyPolicyGuidelinesActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private RefreshWebView webView;
    private CheckedLinearLayout agreeLayout;
    private Button agreeButton;
    private ImageView closeButton;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void initEvents() {
        closeButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        webView.setOnRefreshWebListener(new RefreshWebView.OnWebViewListener(){

            @Override
            public void onProgressChanged(int newProgress) {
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
                // Every URL is reported as handled here, and no other action is taken for it.
                return true;
            }

            @Override
            public void onTitleChanged(String title) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == closeButton){
            // Closing sets no result, so the caller receives the default canceled result.
            finish();
        }else if(v == agreeLayout) {
            agreeLayout.toggle();
            // The button's enabled state is copied from the layout after each toggle, so
            // unchecking disables it again.
            agreeButton.setEnabled(agreeLayout.isChecked());
        }else if(v == agreeButton) {
            // The flag is saved to the session before the result is returned, so it is stored even
            // if the caller ignores RESULT_OK.
            getSession().putBoolean("PrivacyPolicyAgreed", true);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the web views after the base class has run its own destroy handling.
        webView.destroyWebViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy_guidelines;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_privacy_policy_guidelines, false);
        closeButton = (ImageView) findViewById(R.id.ivLeft);
        // The left title icon is reused as the close button and given a cancel image.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImageResource(R.drawable.yb_title_cancel_selector);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (RefreshWebView) findViewById(R.id.refresh_webview);
        agreeLayout = (CheckedLinearLayout) findViewById(R.id.cl_agree);
        agreeButton = (Button) findViewById(R.id.btn_next);
    }
}
