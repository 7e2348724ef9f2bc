/*
 * Provides a GridView whose item params carry values read by ViewScaler and which lays out all of
 * its rows when placed in a parent that gives an unspecified height. onMeasure swaps that
 * unspecified height for a very large at-most bound before the normal grid measurement runs.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.AbsListView;
import android.widget.GridView;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;

/**
 * GridView
 */
public class AutoGridView extends GridView {
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified height, for instance inside a ScrollView, is replaced by an at-most bound
		// so every row is measured rather than a single one. The bound is shifted right by 2
		// because MeasureSpec keeps its mode in the top two bits, giving 536870911.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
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
