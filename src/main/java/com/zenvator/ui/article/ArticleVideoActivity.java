/*
 * Shows a single video article. It plays the video in the Aliyun VOD player view, shows the
 * article header, related articles and a paged comment list, and lets the user like, collect,
 * share, tip and comment. initViews builds the views, then initData reads the article id, wires
 * the comment adapter, registers a status-change receiver and calls loadData, and initEvents
 * attaches the listeners. loadData fetches the article, and only after that succeeds does
 * loadVidSts fetch temporary credentials and hand the video id and credentials to the player, so
 * the article field and vidSts both stay null until their requests succeed. Player callbacks reach
 * the activity through weakly referencing handlers, which retry these loads after a reconnect or a
 * credential expiry.
 */
package com.zenvator.ui.article;

import dialog.ShareDialog;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.Article;
import app.model2.StsCredentials;

import app.article.ArticleInfo;
import app.article.ArticlePride;
import app.article.ArticleStore;
import app.article.CommentList;
import app.article.CommentPride;

import app.article.adapter.ArticleCommentAdapter;
import app.article.adapter.OtherArticleAdapter;

import app.auth.StsCredentialLoader;

import api.ApiRequest;

import share.ShareHelper;

import com.aliyun.player.source.VidSts;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.BaseApplication;
import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.BadgeView;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.RecyclerItemDecoration;

import screenscale.ScreenScaleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频文章页面
 */

public class ArticleVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "articleId" intent extra; it keys every request, the share URL and the check
     * in refreshReceiver.
     */
    private String articleId;
    /**
     * Null until loadData succeeds with a status of 1. Handlers that need its fields return early
     * while it is null, and success callbacks change it in place to keep counts and flags in step
     * with the UI.
     */
    private Article article;
    /**
     * Built once in initData from session values and the article id; the copy-link option uses it
     * even before the article loads.
     */
    private String shareUrl;
    /**
     * Null until credentials arrive; onNetReconnected uses the null check to decide whether only
     * the credentials must be fetched again.
     */
    private VidSts vidSts;
    private AliyunVodPlayerView videoPlayerView;
    private View titleContainer;
    private ImageView backButton;
    private ImageView moreButton;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private ListView commentListView;
    private ArticleCommentAdapter commentAdapter;
    /**
     * Wrapper added as the first list header, so the article header can be detached and reattached
     * without changing the list's header count.
     */
    private AutoLinearLayout headerContainer;
    /**
     * Article info view that sits in one parent at a time: headerContainer when there are
     * comments, the empty layout's extra views when there are none.
     */
    private View articleHeaderView;
    private View titleBar;
    private TextView titleText;
    private ImageView expandIcon;
    private TextView descText;
    private TextView readCountText;
    private TextView createTimeText;
    private View authorLayout;
    private ImageView avatarImage;
    private TextView authorNameText;
    private TextView orgNameText;
    private RecyclerView shareRecyclerView;
    private ArticleShareAdapter shareAdapter;
    private View otherLayout;
    private ListView otherListView;
    private OtherArticleAdapter otherAdapter;
    private TextView commentText;
    private View commentMsgLayout;
    private BadgeView commentBadge;
    private CheckedImageView collectImage;
    private ShareDialog shareDialog;
    private ShareHelper shareHelper;
    /**
     * Fetched lazily on the first copy-link click and reused afterwards.
     */
    private ClipboardManager clipboardManager;

    /**
     * Finds the player and attaches the network, orientation and credential-expiry listeners;
     * initViews calls it first, so the player exists before any load can hand it a source.
     */
    private void initVideoPlayer() {
        videoPlayerView = findViewById(R.id.video_view);
        videoPlayerView.setKeepScreenOn(true);
        videoPlayerView.setNetConnectedListener(new NetConnectedHandler(this));
        videoPlayerView.setOrientationChangeListener(new OrientationChangeHandler(this));
        videoPlayerView.setOnTimeExpiredErrorListener(new TimeExpiredHandler(this));
        //开启native日志
        videoPlayerView.enableNativeLog();
    }

    /**
     * Returns true when Build.DEVICE matches one of five names, or one of two names together with
     * a given Build.MANUFACTURER, ignoring case. onCreate and updateVideoLayout skip the
     * no-action-bar theme and the fullscreen flags for these devices. Every call logs the result
     * at error level.
     */
    private boolean isStrangeDevice() {
        boolean isStrange = false;
        String device = android.os.Build.DEVICE;
        if ("mx5".equalsIgnoreCase(device)
                || "Redmi Note2".equalsIgnoreCase(device)
                || "Z00A_1".equalsIgnoreCase(device)
                || "hwH60-L02".equalsIgnoreCase(device)
                || "hermes".equalsIgnoreCase(device)
                || ("V4".equalsIgnoreCase(device) && "Meitu".equalsIgnoreCase(android.os.Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(device) && "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER))) {
            isStrange = true;
        }
        VcPlayerLog.e("xyz1115 ", " Build.Device = " + device + " , isStrange = " + isStrange);
        return isStrange;
    }

    /**
     * Requests the article, fills the header views and both lists from the reply, then chains to
     * loadVidSts. It runs from initData, on a reconnect with no article yet, on the empty layout's
     * retry click, on a matching status broadcast, and after a comment is written while the
     * article is missing.
     */
    private void loadData() {
        ArticleInfo articleInfo = new ArticleInfo(this, 1);
        articleInfo.putArticleId(articleId);
        articleInfo.setCallback(new ApiRequest.RequestCallback2<Article>() {
            @Override
            public void onFailure(String action, String message, int code) {
                showLongToast(message);
                refreshLayout.finishLoadMore(false);
                // A failure with code 2002 also closes the page; other failures leave it open for
                // a retry.
                if (code == 2002) {
                    finish();
                }
            }

            @Override
            public void onSuccess(String action, String message, Article data) {
                // Any status other than 1 shows the off-shelves message and returns RESULT_OK so
                // the opener can refresh; nothing is bound and the article field keeps its old
                // value.
                if (data.getStatus() != 1) {
                    showLongToast(R.string.yb_article_off_shelves);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                article = data;
                String titleImage = article.getTitlePicture();
                // The cover is set right away so the player shows the title picture while
                // credentials are still loading.
                videoPlayerView.setCoverUri(titleImage);
                titleText.setText(article.getTitle());
                descText.setText(getString(R.string.yb_desc_colon, article.getDesc()));
                readCountText.setText(getString(R.string.yb_play_count, String.valueOf(article.getReadCount())));
                createTimeText.setText(DateUtils.normalizeDate(article.getCreateTime()));
                BitmapUtils.displayImage(avatarImage, article.getAvatar(), R.drawable.yb_default_doctor);
                authorNameText.setText(article.getAuthorName());
                orgNameText.setText(article.getOrgName());
                orgNameText.setVisibility(TextUtils.isEmpty(article.getOrgName()) ? View.GONE : View.VISIBLE);
                // Only author types 1 and 3 make the author row clickable, matching the two
                // branches onClick handles.
                authorLayout.setEnabled(article.getAuthorType() == 1 || article.getAuthorType() == 3);
                otherAdapter.clear();
                otherAdapter.addAll(data.getOtherList());
                otherLayout.setVisibility(otherAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                ArrayList<Article.ArticleComment> commentList = data.getCommentList();
                commentAdapter.clear();
                commentAdapter.addAll(commentList);
                // Comments come in pages of 20: a first page of 20 enables load-more, while 7
                // comments leave it off and mark the list as complete.
                refreshLayout.setEnableLoadMore(commentAdapter.getCount() >= 20);
                if (commentList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Detaching from both possible parents first keeps the view parentless, because
                // Android throws when a view that already has a parent is added again; this
                // matters on every reload.
                headerContainer.removeView(articleHeaderView);
                emptyLayout.removeExtraView(articleHeaderView);
                // A ListView whose adapter is empty shows its empty view instead of the list,
                // headers included, so the article header must move into the empty layout to stay
                // visible.
                if (commentAdapter.isEmpty()) {
                    //将列表项中的view放到emptyLayout中
                    emptyLayout.addExtraView(articleHeaderView);
                } else {
                    //将文章信息添加header布局中
                    headerContainer.addView(articleHeaderView);
                }
                int commentCount = article.getCommentCount();
                // The badge is hidden at zero and shows the number otherwise.
                commentBadge.setVisibility((commentCount == 0) ? View.GONE : View.VISIBLE);
                commentBadge.setBadgeNumber(commentCount);
                // The header's like button reflects the server's count and whether this user
                // already liked the article.
                shareAdapter.setPrideState(article.getPrideCount(), article.getIsPride());
                boolean isStored = article.getIsStore() == 1;
                shareDialog.setCollected(isStored);
                collectImage.setChecked(isStored);
                // Credentials are requested only after the article is bound, because loadVidSts
                // reads its title and content.
                loadVidSts();
            }
        });
        articleInfo.execute(true);
    }

    /**
     * Fetches temporary access credentials and builds the VidSts from them, using the article's
     * content as the video id; the article must be non-null. It is also called after a reconnect
     * while vidSts is still null, and when the player reports the credentials expired, so each
     * success replaces vidSts with a new object.
     */
    private void loadVidSts() {
        ApiRequest<StsCredentials> loader = new StsCredentialLoader(this);
        loader.setCallback(new ApiRequest.RequestCallback2<StsCredentials>() {
            @Override
            public void onFailure(String action, String message, int code) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String action, String message, StsCredentials data) {
                vidSts = new VidSts();
                vidSts.setTitle(article.getTitle());
                vidSts.setVid(article.getContent());
                vidSts.setAccessKeyId(data.getAccessKeyId());
                vidSts.setAccessKeySecret(data.getAccessKeySecret());
                vidSts.setSecurityToken(data.getSecurityToken());
                // onDestroy nulls the player, so a reply arriving after the page closed is dropped
                // here.
                if (videoPlayerView != null) {
                    videoPlayerView.setVidSts(vidSts);
                }
            }
        });
        loader.execute(true);
    }

    /**
     * Reloads only what is missing: everything when no article has loaded, just the credentials
     * when the article is there but vidSts is not, and nothing when both exist or reconnected is
     * false.
     */
    private void onNetReconnected(boolean reconnected) {
        if (reconnected) {
            if (article == null) {
                loadData();
            } else {
                if (vidSts == null) {
                    loadVidSts();
                }
            }
        }
    }

    /**
     * In full screen the title bar is hidden and any open share dialog is closed so it does not
     * cover the video; any other mode shows the title bar again.
     */
    private void onScreenModeChanged(boolean fullScreen, AliyunScreenMode screenMode) {
        if (screenMode == AliyunScreenMode.Full) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the collected state: an isStore of 0 sends a collect request, any other value an
     * uncollect request. The network check comes before the article check, so the network toast
     * appears even when nothing has loaded.
     */
    private void toggleCollect() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showLongToast(R.string.yb_net_connect_failure_toast);
            return;
        }
        if (article == null) {
            return;
        }
        final boolean toStore = (article.getIsStore() == 0);
        ArticleStore articleStore = new ArticleStore(this, toStore);
        articleStore.putArticleId(articleId);
        articleStore.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String action, String message, int code) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String action, String message, Void data) {
                showLongToast(message);
                // Model, dialog and bottom icon are updated together so the next click sends the
                // opposite request; RESULT_OK tells the opener the collection changed.
                article.setIsStore(toStore ? 1 : 0);
                shareDialog.setCollected(toStore);
                collectImage.setChecked(toStore);
                setResult(RESULT_OK);
            }
        });
        articleStore.execute(true);
    }

    /**
     * Sizes the player for the current orientation. Portrait gives full width, a height scaled
     * from 460 by ScreenScaleUtils, and clears fullscreen. Landscape fills the screen and, except
     * on the devices matched by isStrangeDevice, hides the status and navigation bars in sticky
     * immersive mode. Any other orientation value changes nothing.
     */
    private void updateVideoLayout() {
        if (videoPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //退出全屏显示.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoPlayerView.setSystemUiVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = videoPlayerView.getLayoutParams();
                layoutParams.height = ScreenScaleUtils.scaleWidth(this, 460);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //显示全屏
                if (!isStrangeDevice()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    videoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                ViewGroup.LayoutParams layoutParams = videoPlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * The comment adapter must exist before loadData fills it; the receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    protected void initData() {
        articleId = getIntent().getStringExtra("articleId");
        getSession().addArticleHistory(articleId);
        // Share link: the session's "ip_port" value, a fixed share path, then the article id and
        // the session's sep value as query parameters.
        shareUrl = getSession().getUserValue("ip_port") + "webapp-h5/shareArticleDetail/?articleId=" + articleId + "&sep=" + getSession().getSep();
        shareDialog = new ShareDialog(this);
        shareHelper = ShareHelper.getInstance();
        // Clicking a comment sends a like for it; on success its id joins the adapter's liked set
        // and its count rises by one locally, without reloading the list.
        commentAdapter = new ArticleCommentAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Article.ArticleComment item = commentAdapter.getItem(position);
                CommentPride commentPride = new CommentPride(v.getContext());
                commentPride.putCommentId(item.getCommentId());
                commentPride.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String action, String message, int code) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String action, String message, Void data) {
                        commentAdapter.getPrideIds().add(item.getCommentId());
                        item.setPrideCount(item.getPrideCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                });
                commentPride.execute(true);
            }
        });
        commentListView.setAdapter(commentAdapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ARTICLE_STATUS_CHANGE_ACTION);
        registerReceiver(refreshReceiver, intentFilter);
        loadData();
    }

    /**
     * Wires related-article clicks, both share menus, the retry button, comment paging, and the
     * click targets handled by onClick.
     */
    @Override
    protected void initEvents() {
        //相关阅读列表事件
        otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a related article marks it read in the adapter and starts the text page
                // for type 0 or the video page for type 1; other types set no component, so
                // nothing starts. Request code 1 lets onActivityResult pass RESULT_OK up.
                Article articleBean = (Article) parent.getItemAtPosition(position);
                otherAdapter.addReadId(articleBean.getArticleId());
                Intent intent = new Intent();
                intent.putExtra("articleId", articleBean.getArticleId());
                int articleType = articleBean.getType();//文章类型
                if (articleType == 0) {
                    intent.setClass(view.getContext(), ArticleTextActivity.class);
                } else if (articleType == 1) {
                    intent.setClass(view.getContext(), ArticleVideoActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivityForResult(intent, 1);
                }
            }
        });
        //更多分享弹框事件
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtils.isNetworkConnected(view.getContext())) {
                    showLongToast(R.string.yb_net_connect_failure_toast);
                    return;
                }
                // Position 4 copies shareUrl, which exists before the article loads, so only that
                // option works while the article is null.
                if (article == null && position != 4) {
                    return;
                }
                // Dialog positions: 0 share to friend, 1 timeline, 2 collect, 3 tip, 4 copy link.
                switch (position) {
                    case 0://分享给好友
                        shareHelper.shareToFriend(view.getContext(), shareUrl,
                                article.getTitlePicture(),
                                article.getTitle(),
                                article.getDesc());
                        break;
                    case 1://分享朋友圈
                        shareHelper.shareToTimeline(view.getContext(), shareUrl,
                                article.getTitlePicture(),
                                article.getTitle(),
                                article.getDesc());
                        break;
                    case 2://添加收藏
                        toggleCollect();
                        break;
                    case 3://打赏支持
                        Intent rewardIntent = new Intent(view.getContext(), ArticleRewardActivity.class);
                        rewardIntent.putExtra("articleBean", article);
                        startActivity(rewardIntent);
                        break;
                    case 4://复制链接
                        if (clipboardManager == null) {
                            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        }
                        // 创建一个clipData
                        ClipData clipData = ClipData.newPlainText(null, shareUrl);
                        // 将clipData内容放到系统剪贴板里之后。
                        clipboardManager.setPrimaryClip(clipData);
                        if (clipboardManager.hasPrimaryClip()) {
                            clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        }
                        showLongToast(R.string.yb_copy_success);
                        break;
                }
            }
        });
        //点赞分享页事件
        shareAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //判断网络是否连接
                if (!NetworkUtils.isNetworkConnected(v.getContext())) {
                    showLongToast(R.string.yb_net_connect_failure_toast);
                    return;
                }
                if (article == null) {
                    return;
                }
                // The header row uses a different order from the dialog: 0 like, 1 timeline, 2
                // friend.
                switch (position) {
                    case 0://点赞
                    {
                        // An article already liked only shows a toast, so no second like request
                        // is sent for it.
                        if (article.getIsPride() == 1) {
                            showLongToast(R.string.yb_prided);
                            return;
                        }
                        ArticlePride pride = new ArticlePride(v.getContext());
                        pride.putArticleId(articleId);
                        pride.setCallback(new ApiRequest.RequestCallback2<Void>() {
                            @Override
                            public void onFailure(String action, String message, int code) {
                                showLongToast(message);
                            }

                            @Override
                            public void onSuccess(String action, String message, Void data) {
                                // Local state is updated instead of reloading: with 12 likes
                                // before, the adapter shows 13 and the liked state.
                                article.setIsPride(1);
                                int prideCount = article.getPrideCount() + 1;
                                article.setPrideCount(prideCount);
                                shareAdapter.setPrideState(prideCount, 1);
                            }
                        });
                        pride.execute(true);
                        break;
                    }
                    case 1://分享朋友圈
                        shareHelper.shareToTimeline(v.getContext(), shareUrl,
                                article.getTitlePicture(),
                                article.getTitle(),
                                article.getDesc());
                        break;
                    case 2://分享给好友
                        shareHelper.shareToFriend(v.getContext(), shareUrl,
                                article.getTitlePicture(),
                                article.getTitle(),
                                article.getDesc());
                        break;
                }
            }
        });
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // Pages comments with a cursor built from the last loaded comment's id and creation time;
        // empty strings are sent when no comment has loaded yet. Results are appended, and a page
        // of fewer than 20 items ends paging.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                CommentList commentList = new CommentList(ArticleVideoActivity.this);
                Article.ArticleComment itemBean = commentAdapter.getLastItem();
                if (itemBean == null) {
                    commentList.putQueryParams(articleId, "", "");
                } else {
                    commentList.putQueryParams(articleId, itemBean.getCommentId(), itemBean.getCreateTime());
                }
                commentList.setCallback(new ApiRequest.RequestCallback2<List<Article.ArticleComment>>() {
                    @Override
                    public void onFailure(String action, String message, int code) {
                        showLongToast(message);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(String action, String message, List<Article.ArticleComment> data) {
                        commentAdapter.addAll(data);
                        if (data.size() < 20) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
                commentList.execute(false);
            }
        });
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleBar.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentMsgLayout.setOnClickListener(this);
        collectImage.setOnClickListener(this);
    }

    /**
     * Request code 0 comes from the comment editor and code 1 from a related article; both act
     * only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://写留言
                    if (article == null) { // the article failed to load: reloading brings it with the new comment
                        loadData();
                        break;
                    }
                    // The new comment goes to the top of both the model list and the adapter.
                    Article.ArticleComment commentBean = (Article.ArticleComment) data.getSerializableExtra("commentBean");
                    article.getCommentList().add(0, commentBean);
                    commentAdapter.insert(commentBean, 0);
                    // With the two headers added in initViews the header count is 2, so selection
                    // 1 is the comment header and the new comment shows just below it.
                    commentListView.setSelection(commentListView.getHeaderViewsCount() - 1);
                    // There is now at least one comment, so the article header moves from the
                    // empty layout back into the list header, detached first as in loadData.
                    headerContainer.removeView(articleHeaderView);
                    emptyLayout.removeExtraView(articleHeaderView);
                    headerContainer.addView(articleHeaderView);
                    // The count is incremented locally, so the badge is shown without another
                    // request.
                    int commentCount = article.getCommentCount() + 1;
                    article.setCommentCount(commentCount);
                    commentBadge.setVisibility(View.VISIBLE);
                    commentBadge.setBadgeNumber(commentCount);
                    break;
                case 1://相关阅读
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    /**
     * The player gets the first chance at Back; the page closes only when the player returns
     * false.
     */
    @Override
    public void onBackPressed() {
        if (!videoPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Single click handler for the back, more, title, author, comment, comment-badge and collect
     * views registered in initEvents.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            shareDialog.show();
        } else if (v == authorLayout) {
            // Type 1 opens a doctor-info page, and type 3 an organization page but only when the
            // session role is "patient"; both use implicit actions built from the process name.
            if (article.getAuthorType() == 1) {
                //跳转医生
                Intent detailIntent = new Intent(BaseApplication.processName + ".doctor.info");
                detailIntent.putExtra("uid", article.getAuthorId());
                detailIntent.putExtra("name", article.getAuthorName());
                startActivity(detailIntent);
            } else if (article.getAuthorType() == 3 && "patient".equals(getSession().getUserRole())) {
                //跳转机构
                Intent orgDetailIntent = new Intent(BaseApplication.processName + ".org.detail");
                orgDetailIntent.putExtra("orgId", article.getAuthorId());
                orgDetailIntent.putExtra("name", article.getAuthorName());
                startActivity(orgDetailIntent);
            }
        } else if (v == titleBar) {
            // An unlimited max-line count means the title is fully shown, so the click folds it to
            // 2 lines, hides the description and shows the down arrow; otherwise it unfolds the
            // title and shows the description.
            boolean toExpand = titleText.getMaxLines() == Integer.MAX_VALUE;
            expandIcon.setImageResource(toExpand ? R.drawable.yb_expand_down : R.drawable.yb_expand_up);
            titleText.setMaxLines(toExpand ? 2 : Integer.MAX_VALUE);
            descText.setVisibility(toExpand ? View.GONE : View.VISIBLE);
        } else if (v == commentText) {
            //写留言
            Intent commentIntent = new Intent(v.getContext(), ArticleCommentActivity.class);
            // Request code 0 routes the written comment back to onActivityResult.
            commentIntent.putExtra("articleId", articleId);
            startActivityForResult(commentIntent, 0);
        } else if (v == commentMsgLayout) {
            //查看留言
            if (commentAdapter.isEmpty()) {
                emptyLayout.scrollToBottom();
            } else {
                // The synthetic cancel ends any touch scroll in progress so it does not move the
                // list after the jump; selecting header count minus 1 brings the comment header to
                // the top.
                commentListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                commentListView.setSelection(commentListView.getHeaderViewsCount() - 1);
            }
        } else if (v == collectImage) {
            toggleCollect();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the player layout for the new orientation.
        updateVideoLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate for the theme to apply to the views inflated
        // afterwards.
        if (!isStrangeDevice()) {
            setTheme(R.style.NoActionTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the player and nulls the field so late callbacks skip it, then unregisters the
        // receiver registered in initData.
        if (videoPlayerView != null) {
            videoPlayerView.onDestroy();
            videoPlayerView = null;
        }
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On every return to the page the related list is reloaded, the layout is reapplied and
        // playback resumes.
        super.onResume();
        otherAdapter.reload();
        updateVideoLayout();
        if (videoPlayerView != null) {
            videoPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayerView != null) {
            videoPlayerView.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes can follow dialogs or system UI changes, so the layout and fullscreen
        // flags are reapplied.
        super.onWindowFocusChanged(hasFocus);
        updateVideoLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_video;
    }

    /**
     * Builds the view tree: the player, the title bar, and a refresh layout with pull-to-refresh
     * off and only load-more. Its comment list has a first header that wraps the article header
     * and a second header for the comment section title. The bottom-bar views are looked up from
     * the activity layout, not from the headers.
     */
    @Override
    protected void initViews() {
        initVideoPlayer();
        titleContainer = findViewById(R.id.ll_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        commentListView = refreshLayout.findViewById(R.id.list);
        emptyLayout = refreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_comment_no_data);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        commentListView.setEmptyView(emptyLayout);
        headerContainer = new AutoLinearLayout(this);
        // Width MATCH_PARENT and height WRAP_CONTENT, using list-view params because the wrapper
        // is a list header.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Added as non-selectable, so taps on the article area do not count as list item clicks.
        commentListView.addHeaderView(headerContainer, null, false);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the list as parent only for layout params and not attached; it is added to
        // headerContainer below.
        articleHeaderView = inflater.inflate(R.layout.header_article_video, commentListView, false);
        titleBar = articleHeaderView.findViewById(R.id.ll_title);
        titleText = (TextView) articleHeaderView.findViewById(R.id.tv_title);
        expandIcon = (ImageView) articleHeaderView.findViewById(R.id.iv_expand);
        descText = (TextView) articleHeaderView.findViewById(R.id.tv_desc);
        readCountText = (TextView) articleHeaderView.findViewById(R.id.tv_read_count);
        createTimeText = (TextView) articleHeaderView.findViewById(R.id.tv_create_time);
        authorLayout = articleHeaderView.findViewById(R.id.ll_author);
        avatarImage = (ImageView) articleHeaderView.findViewById(R.id.civ_avatar);
        authorNameText = (TextView) articleHeaderView.findViewById(R.id.tv_author_name);
        orgNameText = (TextView) articleHeaderView.findViewById(R.id.tv_org_name);
        shareRecyclerView = (RecyclerView) articleHeaderView.findViewById(R.id.rv_share);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(linearLayoutManager);
        shareRecyclerView.addItemDecoration(new RecyclerItemDecoration(ScreenScaleUtils.scaleWidth(this, 80)));
        shareAdapter = new ArticleShareAdapter(this);
        shareRecyclerView.setAdapter(shareAdapter);
        otherLayout = articleHeaderView.findViewById(R.id.ll_other);
        otherListView = (ListView) articleHeaderView.findViewById(R.id.lv_other);
        otherAdapter = new OtherArticleAdapter(this);
        otherListView.setAdapter(otherAdapter);
        // Hidden until loadData finds related articles.
        otherLayout.setVisibility(View.GONE);
        headerContainer.addView(articleHeaderView);
        View commentHeaderView = inflater.inflate(R.layout.header_article_comment, commentListView, false);
        commentListView.addHeaderView(commentHeaderView);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentMsgLayout = findViewById(R.id.rl_comment_msg);
        // The badge draws the comment count over the comment-message view.
        commentBadge = new BadgeView(this).setTargetView(commentMsgLayout);
        collectImage = (CheckedImageView) findViewById(R.id.iv_collect);
    }

    @Override
    protected int getStatusBarBackground() {
        return android.R.color.transparent;
    }

    /**
     * Reloads the article when an ARTICLE_STATUS_CHANGE_ACTION broadcast names this page's article
     * id; other ids are ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (articleId.equals(intent.getStringExtra("articleId"))) {
                loadData();
            }
        }
    };

    /**
     * Player listeners hold the activity weakly and drop the call once it is gone; this one
     * forwards reconnects to onNetReconnected and ignores disconnects.
     */
    private class NetConnectedHandler implements AliyunVodPlayerView.NetConnectedListener {

        WeakReference<ArticleVideoActivity> activityRef;

        private NetConnectedHandler(ArticleVideoActivity activity) {
            activityRef = new WeakReference<ArticleVideoActivity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            ArticleVideoActivity player = activityRef.get();
            if (player != null) {
                player.onNetReconnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {

        }
    }

    /**
     * Forwards screen-mode changes to onScreenModeChanged while the activity is still reachable.
     */
    private static class OrientationChangeHandler implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<ArticleVideoActivity> activityRef;

        private OrientationChangeHandler(ArticleVideoActivity activity) {
            activityRef = new WeakReference<ArticleVideoActivity>(activity);
        }

        @Override
        public void orientationChange(boolean fromPortrait, AliyunScreenMode currentScreenMode) {
            ArticleVideoActivity player = activityRef.get();
            if (player != null) {
                player.onScreenModeChanged(fromPortrait, currentScreenMode);
            }
        }
    }

    /**
     * 超时回调通知
     */
    public static class TimeExpiredHandler implements AliyunVodPlayerView.OnTimeExpiredErrorListener {
        WeakReference<ArticleVideoActivity> activityRef;

        public TimeExpiredHandler(ArticleVideoActivity activity) {
            activityRef = new WeakReference<ArticleVideoActivity>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            // When the player reports expired credentials, a fresh set is fetched through
            // loadVidSts and handed to the player.
            ArticleVideoActivity player = activityRef.get();
            if (player != null) {
                player.loadVidSts();
            }
        }
    }
}
