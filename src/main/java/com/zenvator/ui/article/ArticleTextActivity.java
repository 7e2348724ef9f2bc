/*
 * Shows one article as a web page placed in the header of a comment list, with liking, sharing,
 * collecting and commenting around it. initViews builds the list headers and the web view,
 * initData reads the article id from the intent and starts both the page load and the article
 * request, and initEvents wires the share dialog, the share row, comment paging and the buttons.
 * loadData fills the shared article field; most actions do nothing while it is still null. A
 * connectivity receiver, active only between onResume and onPause, retries a failed load once the
 * network returns, and a second receiver reloads when a broadcast names this article. Two
 * JavaScript bridges share imageUrls so that tapping an article image opens a preview of all of
 * them.
 */
package com.zenvator.ui.article;

import dialog.ShareDialog;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.BaseApplication;
import com.zenvator.library.R;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.BadgeView;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.RecyclerItemDecoration;

import app.article.ArticleInfo;
import app.article.ArticlePride;
import app.article.ArticleStore;
import app.article.CommentList;
import app.article.CommentPride;
import app.article.adapter.ArticleCommentAdapter;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

import app.model2.Article;
import app.model2.Article.ArticleComment;
import api.ApiRequest.RequestCallback2;
import share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ArticleTextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView shareIcon;
    private TextView commentEntryView;
    private View commentMsgView;
    private BadgeView commentBadge;

    private ListView listView;
    private EmptyLayout emptyLayout;
    private View webEmptyView;
    private WebView webView;
    private View headerView;

    private ClipboardManager clipboardManager;

    /**
     * Null until loadData succeeds; the share, like, collect and comment handlers check it before
     * reading article fields.
     */
    private Article article;
    private String articleId;
    private String shareUrl;

    private ArticleCommentAdapter commentAdapter;

    private ShareHelper shareHelper;
    private ShareDialog shareDialog;

    /**
     * Filled by HtmlImageScraperBridge after each page load and read by ImageClickBridge, which
     * needs the tapped image's src to be in this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Gets its connectivity action in initData and is used by onResume each time networkReceiver
     * is registered.
     */
    private IntentFilter networkIntentFilter = new IntentFilter();
    /**
     * Set when the active network disappears and cleared on the next available network, so a
     * reload is tried at most once per outage.
     */
    private boolean reloadPending;
    /**
     * First list header; it holds headerView while there are comments, and headerView moves into
     * emptyLayout when there are none.
     */
    private AutoLinearLayout commentHeaderContainer;
    private RecyclerView shareRecyclerView;
    private ArticleShareAdapter shareAdapter;
    private CheckedImageView collectIcon;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void initData() {
        // Every request in this class and the articleReceiver comparison use this id.
        articleId = getIntent().getStringExtra("articleId");
        getSession().addArticleHistory(articleId);
        // Link used by both share targets and by copy link; it is built from the session's ip_port
        // value and sep, unlike the view URL built below from UserConfig without sep.
        shareUrl = getSession().getUserValue("ip_port") + "yibao-h5/shareArticleDetail/?articleId="
                + articleId + "&sep=" + getSession().getSep();
        shareDialog = new ShareDialog(this);
        shareHelper = ShareHelper.getInstance();
        // Tapping a comment sends a like for it; on success the id goes into the adapter's
        // prideIds and the count is raised locally instead of reloading the list.
        commentAdapter = new ArticleCommentAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                final ArticleComment itemBean = commentAdapter.getItem(position);
                CommentPride request = new CommentPride(view.getContext());
                request.putCommentId(itemBean.getCommentId());
                request.setCallback(new RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String apiName, String message, Void data) {
                        commentAdapter.getPrideIds().add(itemBean.getCommentId());
                        itemBean.setPrideCount(itemBean.getPrideCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String apiName, String reason, int code) {
                        showLongToast(reason);
                    }
                });
                request.execute(true);
            }
        });

        // Set here, after initViews has added both headers, because ListView on older Android
        // versions does not accept addHeaderView once an adapter is set.
        listView.setAdapter(commentAdapter);
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ARTICLE_STATUS_CHANGE_ACTION);
        // Paired with unregisterReceiver in onDestroy, so it stays registered for the whole life
        // of the activity.
        registerReceiver(articleReceiver, filter);
        String shareIpPort = UserConfig.getInstance().getUserValue("ip_port");
        String url = shareIpPort + "yibao-h5/viewArticleDetail/?articleId=" + articleId;
        // The page loads on its own; loadData runs in parallel and does not wait for it.
        webView.loadUrl(url);
        loadData();
    }

    @Override
    protected void initEvents() {
        // Dialog positions: 0 friend share, 1 timeline share, 2 collect, 3 reward, 4 copy link.
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtils.isNetworkConnected(view.getContext())) {
                    showLongToast(R.string.yb_net_connect_failure_toast);
                    return;
                }
                // Copy link only needs shareUrl, so position 4 still works before the article has
                // loaded; every other position needs article.
                if (article == null && position != 4) {
                    return;
                }

                switch (position) {
                    case 0:
                        shareHelper.shareToFriend(view.getContext(), shareUrl, article.getTitlePicture(),
                                article.getTitle(), article.getDesc());
                        break;
                    case 1:
                        shareHelper.shareToTimeline(view.getContext(), shareUrl, article.getTitlePicture(),
                                article.getTitle(), article.getDesc());
                        break;
                    case 2:
                        toggleCollect();
                        break;
                    case 3:
                        Intent intent = new Intent(view.getContext(), ArticleRewardActivity.class);
                        intent.putExtra("articleBean", article);
                        startActivity(intent);
                        break;
                    case 4:
                        // Fetched on first copy and then reused.
                        if (clipboardManager == null) {
                            clipboardManager =
                                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        }
                        ClipData clip = ClipData.newPlainText(null, shareUrl);
                        clipboardManager.setPrimaryClip(clip);
                        if (clipboardManager.hasPrimaryClip()) {
                            ClipData clipData = clipboardManager.getPrimaryClip();
                            ClipData.Item item = clipData.getItemAt(0);
                            item.getText();
                        }
                        showLongToast(R.string.yb_copy_success);
                        break;
                }

            }
        });

        // The share row uses its own order: 0 like, 1 timeline share, 2 friend share.
        shareAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!NetworkUtils.isNetworkConnected(v.getContext())) {
                    showLongToast(R.string.yb_net_connect_failure_toast);
                    return;
                }
                if (article == null) {
                    return;
                }

                switch (position) {
                    case 0:
                        // An article already liked gets a toast and no request.
                        if (article.getIsPride() == 1) {
                            showLongToast(R.string.yb_prided);
                            return;
                        }
                        ArticlePride request = new ArticlePride(v.getContext());
                        request.putArticleId(articleId);
                        request.setCallback(new RequestCallback2<Void>() {
                            @Override
                            public void onSuccess(String apiName, String message, Void data) {
                                // On success the local article and the row's like count are
                                // updated directly; for example a count of 8 becomes 9 and the row
                                // shows the liked state.
                                article.setIsPride(1);
                                int prideCount = article.getPrideCount() + 1;
                                article.setPrideCount(prideCount);
                                shareAdapter.setPrideState(prideCount, 1);
                            }

                            @Override
                            public void onFailure(String apiName, String reason, int code) {
                                showLongToast(reason);
                            }
                        });
                        request.execute(true);
                        break;
                    case 1:
                        shareHelper.shareToTimeline(v.getContext(), shareUrl, article.getTitlePicture(),
                                article.getTitle(), article.getDesc());
                        break;
                    case 2:
                        shareHelper.shareToFriend(v.getContext(), shareUrl, article.getTitlePicture(),
                                article.getTitle(), article.getDesc());
                        break;
                }
            }
        });

        // Retry reloads both the web page and the article data, since either may have failed.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                loadData();
            }
        });

        // Paging cursor is the last loaded comment's id and create time; with an empty adapter no
        // query parameters are put on the request.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                CommentList request = new CommentList(ArticleTextActivity.this);
                ArticleComment lastItem = commentAdapter.getLastItem();
                if (lastItem != null) {
                    request.putQueryParams(articleId, lastItem.getCommentId(), lastItem.getCreateTime());
                }

                request.setCallback(new RequestCallback2<List<ArticleComment>>() {
                    @Override
                    public void onSuccess(String apiName, String message, List<ArticleComment> data) {
                        commentAdapter.addAll(data);
                        // Pages hold 20 comments; a short page ends paging, for example 13
                        // returned comments call finishLoadMoreWithNoMoreData while 20 keep
                        // load-more open.
                        if (data.size() < 20) {
                            ArticleTextActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            ArticleTextActivity.this.refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String reason, int code) {
                        showLongToast(reason);
                        // Passing false ends the load-more spinner as failed so the user can pull
                        // again.
                        ArticleTextActivity.this.refreshLayout.finishLoadMore(false);
                    }
                });
                request.execute(false);
            }
        });

        // All four views go to onClick, which tells them apart by identity.
        shareIcon.setOnClickListener(this);
        commentEntryView.setOnClickListener(this);
        commentMsgView.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is treated as a new comment carrying
        // a "commentBean" extra.
        if (resultCode == RESULT_OK) {
            if (article == null) { // the article failed to load: reloading brings it with the new comment
                loadData();
                return;
            }
            ArticleComment commentBean = (ArticleComment) data.getSerializableExtra("commentBean");
            // The comment goes first in both the article's list and the adapter, keeping the two
            // in the same order.
            article.getCommentList().add(0, commentBean);
            commentAdapter.insert(commentBean, 0);
            // With two headers, getHeaderViewsCount() - 1 is 1, the comment header, so the list
            // jumps to the start of the comments.
            listView.setSelection(listView.getHeaderViewsCount() - 1);
            // headerView may sit in emptyLayout while there were no comments; it is detached from
            // both places before being added, because a view that still has a parent cannot be
            // added again.
            commentHeaderContainer.removeView(headerView);
            emptyLayout.removeExtraView(headerView);
            commentHeaderContainer.addView(headerView);
            // The badge shows the new total, for example 4 comments become 5, and is made visible
            // even if it was hidden at zero.
            int count = article.getCommentCount() + 1;
            article.setCommentCount(count);
            commentBadge.setVisibility(View.VISIBLE);
            commentBadge.setBadgeNumber(count);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareIcon) {
            shareDialog.show();
        } else if (v == commentEntryView) {
            Intent intent = new Intent(v.getContext(), ArticleCommentActivity.class);
            intent.putExtra("articleId", articleId);
            startActivityForResult(intent, 0);
        } else if (v == commentMsgView) {
            // With no comments the list shows emptyLayout in place of its rows, so scrolling that
            // layout reaches the comment area.
            if (commentAdapter.isEmpty()) {
                emptyLayout.scrollToBottom();
            } else {
                // stop any ongoing scroll before jumping to the comments
                MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0);
                listView.dispatchTouchEvent(cancelEvent);
                // Same header index as in onActivityResult, so the jump lands on the comment
                // header.
                listView.setSelection(listView.getHeaderViewsCount() - 1);
            }
        } else if (v == collectIcon) {
            toggleCollect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(articleReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The network receiver only listens while the activity is in the foreground; onResume
        // registers it again.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, networkIntentFilter);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo workInfo = connectManager.getActiveNetworkInfo();
            // Only a missing network sets reloadPending; a network that exists but is unavailable
            // leaves the flag as it is.
            if (workInfo == null || !workInfo.isAvailable()) {
                if (workInfo == null) {
                    reloadPending = true;
                }
            } else {
                // Reloads only when the article never loaded, and clears the flag either way.
                if (reloadPending && article == null) {
                    webView.reload();
                    loadData();
                }
                reloadPending = false;
            }
        }
    };

    private BroadcastReceiver articleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String articleId = intent.getStringExtra("articleId");
            // The local articleId from the broadcast is compared with this activity's field of the
            // same name.
            if (ArticleTextActivity.this.articleId.equals(articleId)) {
                loadData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_text;
    }

    @Override
    protected void initViews() {
        showTitle("", true);
        shareIcon = (ImageView) findViewById(R.id.ivRight);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(R.drawable.yb_title_more_selector);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull to refresh is off; the layout is used only for loading more comments.
        refreshLayout.setEnableRefresh(false);

        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_comment_no_data);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        // ListView shows this view when its adapter is empty and then hides every header too,
        // which is why loadData moves headerView into emptyLayout when there are no comments.
        listView.setEmptyView(emptyLayout);

        commentHeaderContainer = new AutoLinearLayout(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        commentHeaderContainer.setLayoutParams(lp);
        // Added as a non-selectable header, so taps on the article area are not list item clicks.
        listView.addHeaderView(commentHeaderContainer, null, false);
        // Inflated against listView without attaching, so it gets list layout parameters but is
        // placed by hand into one of two parents.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_article_text, listView, false);

        webView = (WebView) headerView.findViewById(R.id.webview);
        webEmptyView = headerView.findViewById(R.id.webEmptyView);
        configureWebView(webView);

        shareRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_share);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(llManager);
        // Spacing between share items is 80 scaled to the screen width.
        shareRecyclerView.addItemDecoration(new RecyclerItemDecoration(ScreenScaleUtils.scaleWidth(this, 80)));
        shareAdapter = new ArticleShareAdapter(this);
        shareRecyclerView.setAdapter(shareAdapter);

        // Starts in the list header; loadData may move it to emptyLayout.
        commentHeaderContainer.addView(headerView);

        View commentHeaderView = LayoutInflater.from(this).inflate(R.layout.header_article_comment, listView, false);
        // Second and last header, so its index is always getHeaderViewsCount() - 1.
        listView.addHeaderView(commentHeaderView);

        commentEntryView = (TextView) findViewById(R.id.tv_comment);
        commentMsgView = findViewById(R.id.rl_comment_msg);
        // The badge is drawn on the comment message view and shows the comment count.
        commentBadge = new BadgeView(this).setTargetView(commentMsgView);
        collectIcon = (CheckedImageView) findViewById(R.id.iv_collect);
    }

    private void loadData() {
        ArticleInfo request = new ArticleInfo(this, 0);
        request.putArticleId(articleId);
        request.setCallback(new RequestCallback2<Article>() {
            @Override
            public void onSuccess(String apiName, String message, Article data) {
                // Any status other than 1 is shown as taken off the shelves; the activity closes
                // and returns RESULT_OK.
                if (data.getStatus() != 1) {
                    showLongToast(R.string.yb_article_off_shelves);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                article = data;
                List<ArticleComment> commentList = data.getCommentList();
                // A full reload replaces the comment list instead of appending to it.
                commentAdapter.clear();
                commentAdapter.addAll(commentList);
                // Load-more is enabled only when the first page is full; for example 7 comments
                // disable it and end paging, 20 enable it.
                refreshLayout.setEnableLoadMore(commentAdapter.getCount() >= 20);
                if (commentList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Removed from both places first, then added back to exactly one, depending on
                // whether any comments exist.
                commentHeaderContainer.removeView(headerView);
                emptyLayout.removeExtraView(headerView);
                if (commentAdapter.isEmpty()) {
                    emptyLayout.addExtraView(headerView);
                } else {
                    commentHeaderContainer.addView(headerView);
                }

                int commentCount = article.getCommentCount();
                // A zero count hides the badge instead of showing 0.
                commentBadge.setVisibility(commentCount == 0 ? View.GONE : View.VISIBLE);
                commentBadge.setBadgeNumber(commentCount);

                // Like and collect states are copied to the share row, the dialog and the collect
                // icon so all three agree.
                shareAdapter.setPrideState(article.getPrideCount(), article.getIsPride());
                boolean isCollected = article.getIsStore() == 1;
                shareDialog.setCollected(isCollected);
                collectIcon.setChecked(isCollected);
            }

            @Override
            public void onFailure(String apiName, String reason, int code) {
                showLongToast(reason);
                ArticleTextActivity.this.refreshLayout.finishLoadMore(false);
                // Code 2002 closes the screen; other failures stay open so the user can retry.
                if (code == 2002) {
                    finish();
                }
            }
        });
        request.execute(true);
    }

    private void toggleCollect() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showLongToast(R.string.yb_net_connect_failure_toast);
            return;
        }

        if (article == null) {
            return;
        }
        // Holds the target state, not the current one: an article with isStore 0 gives true, so
        // the request collects it and success sets isStore to 1.
        final boolean isCollected = article.getIsStore() == 0;
        ArticleStore request = new ArticleStore(this, isCollected);
        request.putArticleId(articleId);
        request.setCallback(new RequestCallback2<Void>() {
            @Override
            public void onSuccess(String apiName, String message, Void data) {
                showLongToast(message);
                article.setIsStore(isCollected ? 1 : 0);
                shareDialog.setCollected(isCollected);
                collectIcon.setChecked(isCollected);
                // Tells the calling screen that the collected state changed.
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(String apiName, String reason, int code) {
                showLongToast(reason);
            }
        });

        request.execute(true);
    }

    private void configureWebView(WebView webview) {
        WebSettings ws = webview.getSettings();
        // setLoadWithOverviewMode is set again to true below, and that later value is the one in
        // effect.
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(false);
        // 100 keeps the system text zoom at its default size.
        int scale = 100;
        ws.setTextZoom(scale);
        //支持javascript
        ws.setJavaScriptEnabled(true);
        // 设置可以访问文件
        ws.setAllowFileAccess(true);
        //设置支持缩放
        ws.setDomStorageEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        //解决https和htttp混合问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //Cookie同步
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from Lollipop, so older versions fall back to
        // accepting cookies in general.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        // The names "imageListener" and "local_obj" must match the window properties called by the
        // scripts in onPageFinished.
        webview.addJavascriptInterface(new ImageClickBridge(), "imageListener");
        webview.addJavascriptInterface(new HtmlImageScraperBridge(), "local_obj");
        // 设置WebView客户端监听
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The web view becomes visible and its placeholder is hidden only once a page has
                // finished loading.
                view.setVisibility(View.VISIBLE);
                webEmptyView.setVisibility(View.GONE);
                // hand the page html to the bridge and make every image open the preview on click
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                view.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++)  " + "{"
                        + "    objs[i].onclick=function()" + "      {"
                        + "          window.imageListener.startShowImageActivity(this.src);"
                        + "      }  " + "}" + "})()");
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom link schemes open the author's doctor or organization screen through an
                // action string built from the process name, using the loaded article's author
                // fields.
                if (url.startsWith("doctordetail")) {
                    Intent intent = new Intent(BaseApplication.processName + ".doctor.info");
                    intent.putExtra("uid", article.getAuthorId());
                    intent.putExtra("name", article.getAuthorName());
                    startActivity(intent);
                } else if (url.startsWith("orgdetail")) {
                    // Organization links are consumed without action for any role other than
                    // "patient".
                    if (!"patient".equals(getSession().getUserRole())) {
                        return true;
                    }
                    Intent intent = new Intent(BaseApplication.processName + ".org.detail");
                    intent.putExtra("orgId", article.getAuthorId());
                    intent.putExtra("name", article.getAuthorName());
                    startActivity(intent);
                } else {
                    // All other links go to an outside app; returning true below means the web
                    // view never navigates away from the article.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this link
                    }
                }
                return true;
            }

        });

    }


    private class HtmlImageScraperBridge {
        @JavascriptInterface
        public void showSource(String html) {
            // Cleared first so that reloading the page does not duplicate entries.
            imageUrls.clear();
            // Only images inside div.article_containt are collected, in document order, so other
            // images on the page are ignored on tap.
            ArrayList containts = Jsoup.parse(html).select("div.article_containt").select("img");
            for (int i = 0; i < containts.size(); i++) {
                imageUrls.add(((Element) containts.get(i)).attr("src"));
            }
        }
    }

    private class ImageClickBridge {
        @JavascriptInterface
        public void startShowImageActivity(String imageUrl) {
            // A src not in the scraped list is ignored; otherwise its position becomes the start
            // index, for example the second of three images gives 1.
            int index = imageUrls.indexOf(imageUrl);
            if (index == -1) {
                return;
            }
            PhotoPreviewIntent intent = new PhotoPreviewIntent(ArticleTextActivity.this);
            // The whole list is passed so the preview can page through every article image from
            // the tapped one.
            intent.setImageList(imageUrls);
            intent.setCurrentIndex(index);
            intent.setShowIndicator(true);
            startActivity(intent);
        }
    }
}
