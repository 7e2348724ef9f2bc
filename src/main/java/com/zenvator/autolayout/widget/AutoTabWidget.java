/*
 * Provides a TabWidget that gives inflated tab views linear layout params holding scaling
 * attributes, and sends each added child through ScreenScaleUtils.scaleViewParams before the
 * widget adds it.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * TabWidget
 */
public class AutoTabWidget extends TabWidget {
	
	@Override
	public AutoTabWidget.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AutoTabWidget.LayoutParams(getContext(), attrs);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Scaling comes before super.addView, so tabs are placed with adjusted params.
		ScreenScaleUtils.scaleViewParams(child, params);
		super.addView(child, index, params);
	}
	
	public AutoTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public static class LayoutParams extends LinearLayout.LayoutParams implements ScaledAttrsProvider {
		
		/**
		 * Values read from the tab's XML attributes at inflation.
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
