/*
 * Shows one tab and one article list page for each article column, and keeps those pages in step
 * with the column list. On resume it compares the session's column list with the pager's and
 * rebuilds the pages if they differ. initEvents fetches the list from the server, puts stationary
 * columns ahead of the user's own, rebuilds only on a difference, and saves both groups to the
 * session. The add button opens ArticleColumnActivity, and its saved edits are picked up by the
 * next onResume.
 */
package com.zenvator.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article.ColumnList;
import app.model2.ArticleColumn;
import api.ApiRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.library.R;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleHomeFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ImageView addButton;
    private ViewPager viewPager;
    private ColumnPagerAdapter columnAdapter;

    @Override
    protected void initData() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ArticleColumnActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initEvents() {
        ApiRequest<Map<String, ArrayList<ArticleColumn>>> request = new ColumnList(getContext());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, ArrayList<ArticleColumn>>>() {
            @Override
            public void onFailure(String returnCode, String returnInfo, int httpCode) {
                showToast(returnInfo);
            }

            @Override
            public void onSuccess(String returnCode, String returnInfo, Map<String, ArrayList<ArticleColumn>> data) {
                List<ArticleColumn> articleColumns = new ArrayList<>();
                // Stationary columns come first so they take the leading tabs, followed by the
                // user's own columns in server order.
                articleColumns.addAll(data.get("stationaryColumn"));
                articleColumns.addAll(data.get("myColumn"));
                // Comparing first avoids replacing every page fragment when the server returns the
                // same columns.
                if (!NetworkUtils.isSameList(articleColumns, columnAdapter.getColumns())) {
                    columnAdapter.setColumns(articleColumns);
                }
                // Saved even when unchanged, so the session holds the latest server copy for
                // ArticleColumnActivity and the next onResume.
                getSession().saveColumns(data.get("stationaryColumn"), data.get("myColumn"));
            }
        });
        request.execute(false);
    }

    @Override
    protected void initViews() {
        tabLayout = findView(R.id.tabLayout);
        addButton = findView(R.id.iv_column_add);
        viewPager = findView(R.id.viewPager);
        columnAdapter = new ColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(columnAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ArticleColumn> articleColumns = getSession().getColumns();
        if (!NetworkUtils.isSameList(articleColumns, columnAdapter.getColumns())) {
            columnAdapter.setColumns(articleColumns);
            // After a rebuild the pager returns to the first tab without animation, since the
            // previous index may now belong to another column or be out of range.
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Holds a column list and a fragment list of equal length, always rebuilt together in
     * setColumns; page i shows columns[i] through fragments[i].
     */
    private static class ColumnPagerAdapter extends FragmentStatePagerAdapter {
        private List<ArticleColumn> columns = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();

        private ColumnPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment is resumed, so off-screen lists
            // get no onResume until they are selected.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        private List<ArticleColumn> getColumns() {
            return columns;
        }

        private void setColumns(List<ArticleColumn> articleColumns) {
            columns.clear();
            fragments.clear();
            columns.addAll(articleColumns);
            for (ArticleColumn column : articleColumns) {
                // Each column gets a fresh ArticleListFragment that reads its column from the
                // "articleColumn" argument.
                Fragment fragment = new ArticleListFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("articleColumn", column);
                fragment.setArguments(arguments);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged discard all existing
            // fragments and fetch the new ones from getItem.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getColumnName();
        }
    }
}
