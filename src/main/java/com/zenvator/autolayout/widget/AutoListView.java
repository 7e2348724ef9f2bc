/*
 * Provides a ListView that scales header and footer views, reads scaling attributes into item
 * params and can grow to its full height or be capped. onMeasure replaces an unspecified height
 * with a large at-most bound and then applies maxHeight. A flag can make the list take every touch
 * gesture away from its children.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * ListView
 */
public class AutoListView extends ListView {

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

    /**
     * Cap in pixels applied only when the parent gives an unspecified height; 0 or less means no
     * cap.
     */
    private int maxHeight;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		// Headers and footers bypass the item adapter, so they are scaled here before the list
		// adds them.
		ScreenScaleUtils.scaleView(v);
		super.addFooterView(v, data, isSelectable);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		ScreenScaleUtils.scaleView(v);
		super.addHeaderView(v, data, isSelectable);
	}

    /**
     * When true, onInterceptTouchEvent always returns true and children never receive touch
     * events.
     */
    private boolean intercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The at-most bound (536870911, shifted so it fits beside the two mode bits) makes the
            // list measure every row instead of a single one.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // Caps the measured height, e.g. maxHeight 600 with 900px of rows measures 600; with
            // 400px of rows it stays 400.
            if (maxHeight > 0) setMeasuredDimension(getMeasuredWidth(), Math.min(maxHeight, getMeasuredHeight()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /*
     * 为 true 时始终拦截触摸事件
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends AbsListView.LayoutParams implements ScaledAttrsProvider {

		/**
		 * Values read from XML at inflation, returned through getAttrs.
		 */
		private SparseIntArray attrs;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.attrs = ViewScaler.readAttrs(context, attrs);
		}

		@Override
		public SparseIntArray getAttrs() {
			return this.attrs;
		}
	}
}
