/*
 * Shows a paged list of articles for the organisation and article type passed in the starting
 * intent, and opens the matching reader when a row is tapped. initData builds the adapter and runs
 * the first load. loadArticles serves the first load, pull-to-refresh and load-more alike, and
 * works out the page from how many rows the adapter already holds. Results are appended to the
 * adapter's rows, or replace them on refresh, and the refresh layout is told how each request
 * ended.
 */
package com.zenvator.patient.ui.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.model2.Article;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.article.adapter.ArticleAdapter;

import api.ApiRequest;

import patientapi.ArticleListApi;

/**
 * 文章列表
 */
public class ArticleListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private ArticleAdapter adapter;
    /**
     * Set once from the intent extras and sent with every page request.
     */
    private String orgId;
    private int articleType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);

        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.information_related_no_data);
        // The list shows the empty layout in place of rows whenever the adapter holds none,
        // including after a failed first load.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(intent.getStringExtra("title"), true);
        orgId = intent.getStringExtra("orgId");
        // A missing "type" extra defaults to 0.
        articleType = intent.getIntExtra("type", 0);

        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);

        loadArticles(false, true);
    }

    /**
     * isRefresh selects page 1 and replaces the rows; otherwise the next page is appended.
     * showLoading goes to execute and is true only for the first load, which runs as a non-refresh
     * on an empty adapter and so also asks for page 1.
     */
    private void loadArticles(final boolean isRefresh, boolean showLoading) {
        ArticleListApi api = new ArticleListApi(this);
        int page = 1;
        if (!isRefresh) {
            // The page size is 20, so the next page follows from the row count: 0 rows gives page
            // 1, and 40 rows gives 40/20+1 = 3.
            page = adapter.getCount() / 20 + 1;
        }
        // 每页数据
        api.putParams(orgId, articleType, page, 20);
        api.setCallback(new ApiRequest.RequestCallback2<List<Article>>() {

            @Override
            public void onFailure(String code, String msg, int httpCode) {
                // On failure the rows stay as they were, and the finish call matching the request
                // kind is passed false to end its spinner as failed.
                showLongToast(msg);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String code, String msg, List<Article> list) {
                if (isRefresh) {
                    // Rows are cleared only after a successful response, so a failed refresh keeps
                    // the old list.
                    adapter.clear();
                }
                adapter.addAll(list);
                // Load-more is offered only once at least a full page of rows is held; for
                // example, 12 rows after the first load leave it off.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (list.size() < 20) {
                        // 如果小于每页数据的size，则没有下一页数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        api.execute(showLoading);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadArticles(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadArticles(true, false);
            }
        });

        // listView的item项点击事件
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article= (Article) parent.getItemAtPosition(position);
                // The article is marked read before its type is checked, so it is recorded even
                // when no screen opens.
                adapter.addReadId(article.getArticleId());
                Intent intent = new Intent();
                intent.putExtra("articleId", article.getArticleId());
                int type = article.getType();
                if (type == 0) {
                    intent.setClass(view.getContext(), ArticleTextActivity.class);
                } else if (type == 1) {
                    intent.setClass(view.getContext(), ArticleVideoActivity.class);
                }
                // Type 0 opens the text reader and type 1 the video reader; any other type leaves
                // the intent without a component, and nothing starts.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
