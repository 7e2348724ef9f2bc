/*
 * Shows an org's detail web page with a close button and a "more" menu that toggles following the
 * org or adds a desktop shortcut. initData takes the org id, name and logo either from the
 * launching Intent's data URI, then follows the org at once, or from extras, then only queries the
 * follow state. It then starts the shortcut icon load, sets the title and loads the page. Follow
 * state lives in attentionStatus, is refreshed by checkAttention after each successful change, and
 * is read by the menu for its label and target status. Links go to UrlRouter first, and unhandled
 * non-http links open an update page.
 */
package com.zenvator.patient.ui.org;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.ShortcutHelper;
import com.zenvator.widget.RefreshWebView;
import com.zenvator.widget.ActionPopupMenu;

import app.msg.UrlRouter;
import app.api.AttentionCheck;
import app.api.AttentionOperation;

/**
 * Describe：医馆详情
 */
public class OrgDetailActivity extends BaseActivity {

    /**
     * attentionStatus starts at "0", so the menu offers "follow" until a check returns;
     * initialAttention holds the first non-empty status a check returns.
     */
    private String orgId, orgName, orgLogo, attentionStatus = "0", initialAttention;
    private ImageView moreView;
    private TextView closeView;
    private ProgressBar progressBar;
    private RefreshWebView webView;
    /**
     * Stays null until the icon load succeeds, and is reset to null on failure; it is passed as is
     * to createShortcut together with the fallback drawable.
     */
    private Bitmap shortcutIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_url;
    }

    @Override
    protected void initViews() {
        moreView = (ImageView) findViewById(R.id.ivRight);
        moreView.setVisibility(View.VISIBLE);
        moreView.setImageResource(R.drawable.yb_title_more_selector);
        closeView = (TextView) findViewById(R.id.tvLeft);
        closeView.setText(R.string.yb_close);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (RefreshWebView) findViewById(R.id.refresh_webview);
    }

    @Override
    protected void initEvents() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionPopupMenu popupMenu = new ActionPopupMenu(view.getContext(), view);
                // "1" means followed and shows the cancel label; any other value shows the follow
                // label.
                popupMenu.addItem(0, getString("1".equals(attentionStatus) ? R.string.attention_cancel : R.string.attention));
                popupMenu.addItem(1, getString(R.string.yb_add_to_desktop));
                popupMenu.setOnPopupItemClickListener(new ActionPopupMenu.OnPopupItemClickListener() {
                    @Override
                    public boolean onItemClick(int i) {
                        switch (i) {
                            case 0:
                                // "0" requests "1"; any other value, "1" included, requests "0".
                                changeAttention("0".equals(attentionStatus) ? "1" : "0");
                                break;
                            case 1:
                                // 先移除同名快捷方式，再重新创建
                                ShortcutHelper.removeShortcut(OrgDetailActivity.this, orgName);
                                Logger.info("orgDetail", "zww==================== CREATE_SHORTCUT !!!");

                                // These extras, with type 1, are what LauncherActivity receives
                                // when the shortcut is tapped.
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putString("orgId", orgId);
                                bundle.putString("logo", orgLogo);
                                bundle.putString("name", orgName);
                                ShortcutHelper.createShortcut(OrgDetailActivity.this, LauncherActivity.class,
                                        orgName, R.drawable.icon_shortcut_org, shortcutIcon, bundle);
                                showLongToast(R.string.yb_added);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.setOnRefreshWebListener(new RefreshWebView.OnWebViewListener() {
            @Override
            public void onTitleChanged(String title) {
                showTitle(title, true);
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                Logger.info("orgDetail", "==zw===onUrlLoading==" + "url=" + url);

                // When UrlRouter handles the URL, true stops the WebView; unhandled http links
                // return false and load in place.
                boolean isExec = UrlRouter.handleUri(webView, orgId, orgName, orgLogo, url);
                // Unhandled non-http links open the update page and return true so the WebView
                // does not try to load them.
                if (!isExec && !url.startsWith("http")) {
                    // 非 http 链接需要版本升级
                    Intent intent = new Intent(OrgDetailActivity.this, LoadUrlActivity.class);
                    intent.putExtra("title", getString(R.string.yb_version_update));
                    intent.putExtra("url", getSession().getUserValue("ip_port") + "yibao-h5/updatetip");
                    startActivity(intent);
                    return true;
                }
                return isExec;
            }

            @Override
            public void onHistoryChanged(boolean isLoading, boolean canGoBack) {
                // While isLoading is true the more button hides and the close button shows; the
                // close button is made visible here but never hidden.
                moreView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                if (isLoading){
                    closeView.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility changes so it sees the updated buttons.
                adjustTitleMargin();
            }

            @Override
            public void onProgressChanged(int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Uri dataUri = intent.getData();
        // For example, a data URI ending "?orgId=12&name=A&logo=L" gives orgId "12"; this path
        // sends follow "1", whose success also runs checkAttention.
        if (dataUri != null) {
            orgId = dataUri.getQueryParameter("orgId");
            orgName = dataUri.getQueryParameter("name");
            orgLogo = dataUri.getQueryParameter("logo");
            changeAttention("1");
        } else {
            orgId = getIntent().getStringExtra("orgId");
            orgName = getIntent().getStringExtra("name");
            orgLogo = getIntent().getStringExtra("logo");
            checkAttention();
        }
        // A missing orgId leaves null, which isEmpty skips, so no history entry is saved.
        if (!TextUtils.isEmpty(orgId)) {
            getSession().saveHistoryOrgId(orgId);
        }
        loadShortcutIcon(orgLogo);
        showTitle(orgName, true);
        String accessToken = getSession().getUserValue("accessToken");
        // Only orgId is encoded, for example "a b" becomes "a%20b"; the token and sep are added as
        // they are.
        String url = getSession().getUserValue("ip_port")
                + "yibao-h5?orgId=" + Uri.encode(orgId) + "&token=" + accessToken + "&sep=" + getSession().getSep();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroyWebViews();
    }

    /**
     * Queries follow state for type "4" and this orgId; the callback is attached before execute,
     * and the returned data string becomes attentionStatus.
     */
    private void checkAttention() {
        AttentionCheck check = new AttentionCheck(this);
        check.check("4", orgId);
        check.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onSuccess(String s, String t, String data) {
                attentionStatus = data;
                // If the first status returned is empty, initialAttention stays empty and the next
                // successful check fills it.
                if (TextUtils.isEmpty(initialAttention)) {
                    initialAttention = attentionStatus;
                }
            }

            @Override
            public void onFailure(String s, String t, int code) {
                showToast(t);
            }
        });
        check.execute(true);
    }

    /**
     * On success, broadcasts the attention-change action, re-queries the status, and picks the
     * toast from the requested status rather than the returned state.
     */
    private void changeAttention(final String status) {
        AttentionOperation operation = new AttentionOperation(this);
        operation.operate("4", orgId, status);
        operation.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onSuccess(String s, String t, Void data) {
                // 关注状态改变时发送广播
                Intent changeIntent = new Intent("com.zenvator.patient.gyt.push.attention.change");
                sendBroadcast(changeIntent);

                checkAttention();
                showLongToast("1".equals(status) ? R.string.attention_success : R.string.attention_canceled);
            }

            @Override
            public void onFailure(String s, String t, int code) {
                showToast(t);
            }
        });
        operation.execute(true);
    }

    /**
     * The bitmap arrives through a callback, so a shortcut added before it is ready gets a null
     * icon.
     */
    public void loadShortcutIcon(String url) {
        BitmapUtils.loadBitmapCallback(this, url, R.drawable.icon_shortcut_org, new BitmapUtils.ImageLoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                shortcutIcon = bitmap;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                shortcutIcon = null;
            }
        });
    }

}
