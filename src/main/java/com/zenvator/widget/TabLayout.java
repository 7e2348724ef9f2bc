/*
 * A row of equal-width tabs driven by a ViewPager. setupWithViewPager subscribes to page and
 * adapter changes, setAdapter watches the adapter's data, and every change rebuilds all tabs
 * through populateTabs. select recolours the titles and invalidates, so onDraw paints the
 * indicator under selectedIndex. Dot state lives in dotIndexes rather than in the tab views, so it
 * survives each rebuild.
 */
package com.zenvator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.library.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 与 ViewPager 联动的标签栏：标签取自适配器的页面标题，点击切换页面，选中标签下画指示线，
 * 标签右上角可显示红点。
 */
public class TabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int selectedColor;
    private final int normalColor;
    /**
     * Tab indexes whose dot should show; the set may hold indexes that have no tab yet.
     */
    private final Set<Integer> dotIndexes = new HashSet<>();

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int selectedIndex;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        normalColor = ContextCompat.getColor(context, R.color.color_333333);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = dp(2);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                // Keeps the tabs in step when the pager is given a different adapter.
                setAdapter(newAdapter);
            }
        });
        // Called only after viewPager is set, because populateTabs reads the pager's current item.
        setAdapter(pager.getAdapter());
    }

    /**
     * 显示或隐藏第 index 个标签的红点
     */
    public void setDotVisible(boolean visible, int index) {
        if (visible) {
            dotIndexes.add(index);
        } else {
            dotIndexes.remove(index);
        }
        // Indexes beyond the current tabs are only recorded; createTab applies them when that tab
        // is built.
        if (index < getChildCount()) {
            getChildAt(index).findViewById(R.id.tab_dot).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void setAdapter(PagerAdapter newAdapter) {
        // Detaching from the old adapter stops its data changes from rebuilding tabs for an
        // adapter that is no longer shown.
        if (adapter != null) adapter.unregisterDataSetObserver(adapterObserver);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(adapterObserver);
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are rebuilt from scratch, so no per-tab view state survives except the dot set and
        // the selection.
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A width of 0 with weight 1 splits the row evenly: with four tabs, each takes a
            // quarter.
            addView(createTab(i, adapter.getPageTitle(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reselecting the pager's current item recolours the new title views and moves the
        // indicator.
        select(viewPager.getCurrentItem());
    }

    private View createTab(final int index, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.tab_title);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        View dot = new View(getContext());
        dot.setId(R.id.tab_dot);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(ContextCompat.getColor(getContext(), R.color.color_f5455e));
        dot.setBackground(dotShape);
        dot.setVisibility(dotIndexes.contains(index) ? VISIBLE : GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(7), dp(7), Gravity.TOP | Gravity.END);
        dotParams.topMargin = dp(8);
        dotParams.rightMargin = dp(12);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's onPageSelected callback then calls select. Tapping the tab already
                // shown changes nothing, since that tab is already coloured.
                viewPager.setCurrentItem(index);
            }
        });
        return tab;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView titleView = getChildAt(i).findViewById(R.id.tab_title);
            titleView.setTextColor(i == index ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the case where selectedIndex points past the tabs, such as an empty adapter with
        // the pager at item 0.
        if (selectedIndex < getChildCount()) {
            View tab = getChildAt(selectedIndex);
            // onDraw runs before the children are drawn, so the tab views paint over this bar. The
            // bar still shows because the tabs set no background.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
