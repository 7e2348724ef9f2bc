/*
 * Lists the user's stored articles with pull-to-refresh and paged load-more. A tapped item opens
 * in a text or video viewer, and a swipe menu removes an item. initViews binds the refresh layout
 * and list, initData attaches the adapter and fires the first load, and initEvents wires the
 * refresh, tap and swipe handlers; initViews has to run before the other two because both use
 * listView and refreshLayout. All list state lives in the adapter: loadData either replaces it or
 * appends a page after its last item, and a RESULT_OK from a viewer triggers a fresh first-page
 * load.
 */
package com.zenvator.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.article.adapter.ArticleAdapter;

import api.ApiRequest;

import app.article.ArticleStore;
import app.article.StoreArticleList;

import app.model2.Article;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

public class ArticleMyStoreActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private ArticleAdapter adapter;

    /**
     * Fetches one page of stored articles. isRefresh chooses between replacing the list and
     * appending to it. loadingFlag is passed straight to execute: initData and onActivityResult
     * pass true, and the pull gestures pass false.
     */
    private void loadData(final boolean isRefresh, boolean loadingFlag) {
        StoreArticleList request = new StoreArticleList(this);
        Article item = adapter.getLastItem();
        // On load-more, the last shown item's id and store time are sent as the paging position; a
        // refresh, or a load-more on an empty list, sends none.
        if (!isRefresh && item != null) {
            request.putStoreParams(item.getArticleId(), item.getStoreTime());
        }

        request.setCallback(new ApiRequest.RequestCallback2<List<Article>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
                // Each failure has to end whichever gesture started the request, or the header or
                // footer keeps its progress state.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String code, String message, List<Article> list) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(list);
                // A page is taken as 20 items. Load-more is enabled only once the whole list
                // reaches 20, so a first page of 8 leaves it off. For an appended page the
                // returned size decides: 5 items after 20 gives a count of 25, which keeps
                // load-more on, but finishLoadMoreWithNoMoreData marks the end.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (list.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(loadingFlag);
    }

    @Override
    protected void initData() {
        showTitle(R.string.yb_my_store, true);
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article item = (Article) parent.getItemAtPosition(position);
                // Marks the article read in the adapter before opening it.
                adapter.addReadId(item.getArticleId());
                Intent intent = new Intent();
                intent.putExtra("articleId", item.getArticleId());
                int type = item.getType();
                if (type == 0) {//类型：0、文章 1、视频
                    intent.setClass(view.getContext(), ArticleTextActivity.class);
                } else if (type == 1) {
                    intent.setClass(view.getContext(), ArticleVideoActivity.class);
                }
                // Types other than 0 and 1 leave the intent without a component, so nothing is
                // opened for them.
                if (intent.getComponent() != null) {
                    // Request code 0 is not checked in onActivityResult; any RESULT_OK from either
                    // viewer reloads the list.
                    startActivityForResult(intent, 0);
                }
            }
        });
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public List<SwipeMenuItem> create(int position, int leftOrRight) {
                // Every row gets the same single delete entry; position and leftOrRight are
                // ignored.
                List<SwipeMenuItem> menus = new ArrayList<SwipeMenuItem>();
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem();
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(ScreenScaleUtils.scaleWidth(ArticleMyStoreActivity.this, 30));
                deleteItem.setTitle(getString(R.string.yb_delete));
                // Width (30) and title size (34) go through ScreenScaleUtils so they follow the
                // screen scale.
                deleteItem.setTitleSize(ScreenScaleUtils.scaleFloat(ArticleMyStoreActivity.this, 34));
                deleteItem.setTitleColor(0xffffffff);
                deleteItem.setDirection(1);
                // add to menu
                menus.add(deleteItem);
                return menus;
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem item) {
                // The article is captured as an object, so the callback removes that same article
                // even if rows shift before the response arrives.
                final Article article = (Article) adapter.getItem(position);
                // Built with false for this one article id. Only a successful response removes the
                // row locally; a failure leaves the list unchanged and shows the message.
                ArticleStore request = new ArticleStore(ArticleMyStoreActivity.this, false);
                request.putArticleId(article.getArticleId());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String code, String message, int type) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Void aVoid) {
                        showLongToast(message);
                        adapter.remove(article);
                    }
                });
                request.execute(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, from the first page with the loading flag; other results keep
        // the current list.
        if (resultCode == Activity.RESULT_OK) {
            loadData(true, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_my_store;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.list);
        // The list shows this layout whenever the adapter has no items, for example after a
        // refresh returns nothing or the last stored article is deleted.
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_article_store_no_data);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        listView.setEmptyView(emptyLayout);
    }
}
