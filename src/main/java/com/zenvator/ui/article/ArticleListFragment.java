/*
 * Shows the articles of one column in a pull-to-refresh list with paging. For columns "1" and "2",
 * a looping banner header also holds the first articles of each refresh. loadArticles requests the
 * first page on refresh and otherwise sends the last shown article as the paging position; the
 * response refills or extends the list, splits off banners and decides whether more can load.
 * BannerPagerAdapter wraps the banners with copies at both ends, and BannerPageChangeListener
 * jumps across those copies when scrolling stops, keeping the dot indicator on the real banner.
 * Tapping a row or banner marks the article read and opens the text or video screen by type.
 */
package com.zenvator.ui.article;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article.adapter.ArticleAdapter;
import app.article.ColumnArticleList;
import app.model2.Article;
import app.model2.ArticleColumn;
import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseFragment;
import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.CircleFlowIndicator;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

/**
 * 资讯 -- 频道文章列表
 */
public class ArticleListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ArticleAdapter articleAdapter;
    private View headerView;
    private ViewPager bannerPager;
    private CircleFlowIndicator bannerIndicator;
    private BannerPagerAdapter bannerAdapter;
    private LayoutInflater inflater;
    private ArticleColumn column;

    private void loadArticles(final boolean refresh, boolean showPrompt) {
        ColumnArticleList request = new ColumnArticleList(getContext());
        // 获取列表后一条信息id和时间戳
        final Article lastItem = articleAdapter.getLastItem();
        // A refresh, or an empty list, requests the first page with an empty id and time;
        // otherwise the last article's id and effect time are sent as the paging position.
        if (refresh || lastItem == null) {
            request.putColumnArticleParams(column.getColumnId(), "", "");
        } else {
            request.putColumnArticleParams(column.getColumnId(), lastItem.getArticleId(), lastItem.getEffectTime());
        }
        request.setCallback(new ApiRequest.RequestCallback2<List<Article>>() {
            @Override
            public void onFailure(String returnCode, String returnInfo, int httpCode) {
                showToast(returnInfo);
                // Stops the refresh or load-more indicator as failed, matching the kind of load
                // that started this request.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String returnCode, String returnInfo, List<Article> data) {
                // The page size is taken before banners are removed, so a full first page of a
                // banner column still counts as full.
                int size = data.size();
                // Uses the captured lastItem, so a load-more that started on an empty list also
                // clears and refills the list instead of appending.
                if (refresh || lastItem == null) {
                    articleAdapter.clear();
                    // 此时加载的是头图资讯列表
                    if ("1".equals(column.getColumnId()) || "2".equals(column.getColumnId())) {
                        // At most four articles become banners: with 7 returned, 4 go to the
                        // header and 3 to the list; with none, the header is hidden.
                        int banner = Math.min(size, 4);
                        List<Article> banners = new ArrayList<>();
                        for (int i=0; i < banner; i++) {
                            banners.add(data.get(i));
                        }
                        // Old banner views are removed from the pager before the adapter receives
                        // the new set.
                        bannerPager.removeAllViews();
                        if (!banners.isEmpty()) {
                            bannerAdapter.setBanners(banners);
                            // With more than one banner, page 0 is a copy of the last one, so page
                            // 1 is selected to show the first real banner.
                            if (bannerAdapter.getCount() > 1) {
                                bannerPager.setCurrentItem(1, false);
                            }
                            bannerIndicator.setCount(banners.size());
                            bannerIndicator.setSeletion(0);
                            headerView.setVisibility(View.VISIBLE);
                        } else {
                            headerView.setVisibility(View.GONE);
                        }
                        // Banner articles are taken out of the list data so they are not shown
                        // twice.
                        data.removeAll(banners);
                    }
                }
                articleAdapter.addAll(data);
                // Load-more stays enabled if the list already holds 20 or more articles or this
                // page was full; 20 is treated as the full page size here and below.
                refreshLayout.setEnableLoadMore(articleAdapter.getCount() >= 20 || size >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page ends paging: 15 articles finishes with no more data, while 20
                    // leaves load-more open.
                    if (size < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(showPrompt);
    }


    @Override
    protected void initData() {
        bannerPager.addOnPageChangeListener(new BannerPageChangeListener());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadArticles(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadArticles(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition is used because the header row shifts list positions by one;
                // the header was added as not selectable, so it never reaches this handler.
                Article article = (Article) adapterView.getItemAtPosition(position);
                openArticle(article);
            }
        });
    }

    private void openArticle(Article article) {
        articleAdapter.addReadId(article.getArticleId());
        Intent intent = new Intent();
        intent.putExtra("articleId", article.getArticleId());
        int articleType = article.getType();
        // Type 0 opens the text screen and type 1 the video screen; any other type sets no
        // component, so nothing starts, although the article is still marked read.
        if (articleType == 0) {
            intent.setClass(getContext(), ArticleTextActivity.class);
        } else if (articleType == 1) {
            intent.setClass(getContext(), ArticleVideoActivity.class);
        }
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    protected void initEvents() {
        // The column comes from the arguments set by ArticleHomeFragment's pager adapter. The
        // column and the adapter must both exist before loadArticles, which reads the column id
        // and the adapter's last item.
        column = (ArticleColumn) getArguments().get("articleColumn");
        articleAdapter = new ArticleAdapter(getContext());
        listView.setAdapter(articleAdapter);
        loadArticles(true, true);
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(getContext());
        refreshLayout = findView(R.id.refreshLayout);
        listView = findView(R.id.list);
        EmptyLayout emptyLayout = findView(R.id.emptyLayout);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        listView.setEmptyView(emptyLayout);

        headerView = inflater.inflate(R.layout.article_banner, listView, false);
        bannerPager = headerView.findViewById(R.id.vp_banner);
        bannerIndicator = headerView.findViewById(R.id.cfi_banner);
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        ScreenScaleUtils.scaleView(headerView);
        headerView.setVisibility(View.GONE);
        // The banner view sits inside a wrapper, so hiding it collapses the header while the
        // wrapper stays registered with the list.
        LinearLayout headerLayout = new AutoLinearLayout(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.addView(headerView);
        listView.addHeaderView(headerLayout, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        articleAdapter.reload();
    }

    private class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPosition;

        @Override
        public void onPageSelected(int position) {
            // Maps pages to dots for N real banners on N + 2 pages: page 0, the copy of the last,
            // selects dot N - 1; page N + 1, the copy of the first, selects dot 0; any other page
            // p selects dot p - 1. With N = 3, pages 0, 2 and 4 select dots 2, 1 and 0. The ++
            // raises selection to N + 1 before the comparison.
            int selection = bannerIndicator.getCount();
            if (position == 0) {
                selection --;
            } else if (position == ++selection) {
                selection = 0;
            } else {
                selection = position - 1;
            }
            bannerIndicator.setSeletion(selection);
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops on a copy, the pager jumps without animation to the real banner
            // it duplicates: with 3 banners on 5 pages, page 4 jumps to 1 and page 0 to 3. A
            // single banner has no copies and is skipped.
            if (state == ViewPager.SCROLL_STATE_IDLE && bannerAdapter.getCount() > 1) {
                if (currentPosition == bannerAdapter.getCount() - 1) {
                    bannerPager.setCurrentItem(1, false);
                }
                if (currentPosition == 0) {
                    bannerPager.setCurrentItem(bannerAdapter.getCount() - 2, false);
                }
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * 第2~N+1个为正常banner，第1个为最后一个的副本，第N+2个为第一个的副本，这样便可以无限循环了
         */
        private List<Article> banners = new ArrayList<>();
        /**
         * Holds one prebuilt view per entry in banners, at the same index; instantiateItem
         * attaches these views instead of inflating new ones.
         */
        private List<View> bannerViews = new ArrayList<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = bannerViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop all old views after
            // setBanners.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        private void setBanners(List<Article> articles) {
            banners.clear();
            bannerViews.clear();
            if (articles != null && !articles.isEmpty()) {
                banners.addAll(articles);
                // Copies are added only for two or more articles; a single banner stays alone and
                // does not loop.
                if (articles.size() > 1) {
                    banners.add(0, articles.get(articles.size() - 1));
                    banners.add(articles.get(0));
                }
            }
            for (int i=0; i < banners.size(); i++) {
                View itemView = inflater.inflate(R.layout.item_article_banner, bannerPager, false);
                // The view id holds the index into banners, so the shared click handler can find
                // the tapped article, copies included.
                itemView.setId(i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Article article = banners.get(view.getId());
                        openArticle(article);
                    }
                });
                Article article = banners.get(i);
                TextView bannerTxt = itemView.findViewById(R.id.banner_title);
                bannerTxt.setText(article.getTitle());
                // The video mark shows only for type 1, the same type that opens the video screen.
                itemView.findViewById(R.id.banner_video).setVisibility(article.getType() == 1 ? View.VISIBLE : View.GONE);
                ImageView bannerImg = itemView.findViewById(R.id.banner_img);
                BitmapUtils.displayImage(bannerImg, article.getBigPicture(), R.drawable.yb_article_default);
                bannerViews.add(itemView);
            }
            notifyDataSetChanged();
        }
    }
}
