/*
 * Shows article search results for the "key" and "orgId" intent extras, twenty per page, in a list
 * whose only gesture is load-more. initData reads the extras, attaches the adapter and fetches the
 * first page. Each load-more gesture calls loadArticles again, which works out the next page
 * number from how many articles the adapter already holds and appends the reply. Tapping a row
 * records the article as read in the adapter, then opens a text or a video detail screen chosen by
 * the article's type.
 */
package com.zenvator.patient.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;

import app.article.adapter.ArticleAdapter;

import app.model2.Article;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import search.ArticleSearchRequest;

/**
 * 搜索文章-文章列表
 */

public class SearchArticleActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ArticleAdapter articleAdapter;

    /**
     * Search term and organisation id from the launching intent. Both are sent with every page
     * request, and orgId is also forwarded to the detail screen.
     */
    private String keyword;
    private String orgId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh gesture is off here. Load-more is switched on or off later by the size of
        // the results.
        refreshLayout.setEnableRefresh(false);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.article_related_no_data);
        // The ListView shows this empty layout whenever the adapter holds no items, including
        // before the first page arrives.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(R.string.article_related_more, true);
        keyword = intent.getStringExtra("key");
        orgId = intent.getStringExtra("orgId");
        articleAdapter = new ArticleAdapter(this);
        // The adapter must exist before loadArticles runs, because the page number is computed
        // from its count.
        listView.setAdapter(articleAdapter);

        loadArticles(true);
    }

    @Override
    protected void initEvents() {
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadArticles(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = (Article) parent.getItemAtPosition(position);
                // The id is recorded in the adapter before any navigation, so it is marked read
                // even when no detail screen opens.
                articleAdapter.addReadId(article.getArticleId());

                Intent intent = new Intent();
                intent.putExtra("articleId", article.getArticleId());
                intent.putExtra("orgId", orgId);
                int articleType = article.getType();
                // Type 0 opens the text screen and type 1 the video screen. Any other value leaves
                // the intent without a component, so the check below skips startActivity.
                if (articleType == 0) {
                    intent.setClass(SearchArticleActivity.this, ArticleTextActivity.class);
                } else if (articleType == 1) {
                    intent.setClass(SearchArticleActivity.this, ArticleVideoActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 下载文章列表
     */
    private void loadArticles(final boolean bReplace) {
        ArticleSearchRequest request = new ArticleSearchRequest(this);
        // Pages are 1-based with 20 items each: 0 items loaded gives page 1, 20 gives page 2 and
        // 40 gives page 3. Because the division truncates, 25 items also gives page 2.
        int pageNo = articleAdapter.getCount() / 20 + 1;
        request.searchArticles(pageNo, keyword, orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<Article>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<Article> articleList) {
                // The reply is always appended. bReplace does not clear the adapter here; it is
                // only handed to execute.
                articleAdapter.addAll(articleList);
                // Load-more stays off until at least 20 articles are listed, so a first page of 7
                // results leaves it disabled.
                refreshLayout.setEnableLoadMore(articleAdapter.getCount() >= 20);
                // A page shorter than 20 marks the end of the results. For example, a reply of 13
                // items finishes with no more data.
                if (articleList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, int requestCode) {
                showLongToast(errorMsg);
                // Ends the load-more as failed and leaves the adapter as it was, so the next
                // gesture asks for the same page again.
                refreshLayout.finishLoadMore(false);
            }
        });
        request.execute(bReplace);
    }
}
