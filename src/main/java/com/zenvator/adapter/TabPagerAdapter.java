/*
 * Backs a ViewPager with a list of ready-made views, one titled page per entry. addTab and
 * clearTabs change the list and notify the pager. The pager then calls instantiateItem,
 * destroyItem and getItemPosition to attach, detach and re-place the very View objects held in the
 * list, so each page's key object is the view itself.
 */
package com.zenvator.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以视图为页面的标签页适配器，每页一个标题
 */
public class TabPagerAdapter extends PagerAdapter {

    private final List<Tab> tabs = new ArrayList<>();

    public void addTab(CharSequence title, View view) {
        tabs.add(new Tab(title, view));
        notifyDataSetChanged();
    }

    public void clearTabs() {
        tabs.clear();
        notifyDataSetChanged();
    }

    public Tab getTab(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = tabs.get(position).getView();
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere, for example to this container from an earlier instantiation, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 页面被清除或换了位置时让 ViewPager 重新创建
        for (int i = 0; i < tabs.size(); i++) {
            // A view still in the list reports its current index and is kept in place. A view no
            // longer listed falls through to POSITION_NONE, so after clearTabs every old page is
            // dropped.
            if (tabs.get(i).getView() == object) return i;
        }
        return POSITION_NONE;
    }

    /**
     * Immutable title and view pair; the constructor is package-private, so callers outside this
     * package get instances only through addTab.
     */
    public static class Tab {
        private final CharSequence title;
        private final View view;

        Tab(CharSequence title, View view) {
            this.title = title;
            this.view = view;
        }

        public CharSequence getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }
    }
}
