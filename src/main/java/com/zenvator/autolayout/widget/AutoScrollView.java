/*
 * Provides a ScrollView whose inflated child gets AutoFrameLayout.LayoutParams holding scaling
 * attributes, and whose added child is passed to ScreenScaleUtils.scaleViewParams before the
 * scroll view takes it. The nested LayoutParams class reads the same attributes but is not the
 * type generateLayoutParams returns.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * ScrollView
 */
public class AutoScrollView extends ScrollView {
	
	@Override
	public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AutoFrameLayout.LayoutParams(getContext(), attrs);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Scaling runs before super.addView for the scroll view's child.
		ScreenScaleUtils.scaleViewParams(child, params);
		super.addView(child, index, params);
	}
	
	public AutoScrollView(@NonNull Context context) {
		super(context);
	}
	
	public AutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public static class LayoutParams extends FrameLayout.LayoutParams implements ScaledAttrsProvider {
		
		/**
		 * Values read from XML by ViewScaler.readAttrs, returned by getAttrs.
		 */
		private SparseIntArray attrs;
		
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.attrs = ViewScaler.readAttrs(context, attrs);
		}
		
		@Override
		public SparseIntArray getAttrs() {
			return attrs;
		}
	}
}
