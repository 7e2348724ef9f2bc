/*
 * Shows one org's home page in a RefreshWebView inside a parent ConsultFragment, building its URL
 * from the HomeInfo passed under the "home" argument and from session values. Every link the page
 * tries to open goes through shouldOverrideUrl. The exact home URL loads in place, links UrlRouter
 * accepts are left to it, the "backyibao" scheme resets the saved home and rebuilds the parent,
 * other non-http links open an update page, and the remaining http links open
 * OrgSecondWebActivity. The listener reads home and homeUrl, which initEvents sets.
 */
package com.zenvator.patient.ui.org;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import app.model2.HomeInfo;

import com.zenvator.base.BaseFragment;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.ConsultFragment;
import com.zenvator.utils.Logger;
import com.zenvator.widget.RefreshWebView;

import app.msg.UrlRouter;

import app.api.HomePageSet;

/**
 * Describe：医馆首页
 */
public class OrgConsultFragment extends BaseFragment {

    private ProgressBar progressBar;
    private RefreshWebView webView;
    private HomeInfo home;
    private String homeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_org_consult;
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findView(R.id.pb_loading);
        webView = (RefreshWebView) findView(R.id.refresh_webview);
    }

    @Override
    protected void initEvents() {
        // home is used without a null check, so the fragment must be created with a HomeInfo under
        // "home".
        home = (HomeInfo) getArguments().getSerializable("home");
        getSession().saveHistoryOrgId(home.getHomeId());
        String accessToken = getSession().getUserValue("accessToken");
        homeUrl = getSession().getUserValue("ip_port")
                + "yibao-h5/?orgId=" + home.getHomeId() + "&token=" + accessToken + "&isIndex=1" + "&sep=" + getSession().getSep();
        webView.loadUrls(homeUrl, "file:///android_asset/err_404_home.html");
    }

    @Override
    protected void initData() {
        webView.setOnRefreshWebListener(new RefreshWebView.OnWebViewListener() {
            @Override
            public void onTitleChanged(String title) {

            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                Logger.info("OrgConsultFragment", "==zw===onUrlLoading==" + "url=" + url);
                // 过滤出不需要自定义处理的url
                if (url.equals(homeUrl)) {
                    // The match is exact string equality, so only the unchanged home URL is loaded
                    // by the WebView itself.
                    return false;
                } else if (!UrlRouter.handleUri(webView, home.getHomeId(), home.getHomeName(), home.getOrgLogo(), url)) {
                    // Reached only when UrlRouter did not accept the URL.
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if ("backyibao".equals(scheme)) {
                        // Resets the session home to id "0" with the default home name and an
                        // empty logo, stores the same id through HomePageSet, then has the parent
                        // rebuild; the cast requires the parent to be a ConsultFragment.
                        getSession().setHomeInfo("0", getString(R.string.yb_my_home), "");
                        HomePageSet homePageSet = new HomePageSet(getContext());
                        homePageSet.setHomePage("0");
                        homePageSet.execute(false);
                        ((ConsultFragment) OrgConsultFragment.this.getParentFragment()).initData();
                    } else if (!url.startsWith("http")) {
                        // 非 http 链接需要版本升级
                        Intent intent = new Intent(getContext(), LoadUrlActivity.class);
                        intent.putExtra("title", getString(R.string.yb_version_update));
                        intent.putExtra("url", getSession().getUserValue("ip_port") + "yibao-h5/updatetip");
                        startActivity(intent);
                    } else {
                        // Opens the link in a second screen, passing the org data and the link's
                        // own "title" query parameter, which is null when absent.
                        Intent intent = new Intent(getContext(), OrgSecondWebActivity.class);
                        intent.putExtra("orgId", home.getHomeId());
                        intent.putExtra("orgName", home.getHomeName());
                        intent.putExtra("orgAvatar", home.getOrgLogo());
                        intent.putExtra("title", uri.getQueryParameter("title"));
                        intent.putExtra("webUrl", url);
                        startActivity(intent);
                    }
                }
                // Every URL except the home URL returns true, so the WebView here never navigates
                // away from the home page.
                return true;
            }

            @Override
            public void onHistoryChanged(boolean isLoading, boolean canGoBack) {
            }

            @Override
            public void onProgressChanged(int progress) {
                // At 100 the bar hides; any other value re-shows it if hidden and sets its
                // progress.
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
    public void onDestroy() {
        super.onDestroy();
        webView.destroyWebViews();
    }
}
