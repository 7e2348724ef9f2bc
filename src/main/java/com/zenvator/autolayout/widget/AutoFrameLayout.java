/*
 * Provides a FrameLayout whose inflated children carry layout params with scaling attributes, and
 * whose added children pass through screen scaling first. generateLayoutParams reads the extra
 * attribute values from XML into a SparseIntArray held by the params. addView then hands each
 * child and its params to ScreenScaleUtils.scaleViewParams before the frame layout places them.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * 重写父类的LayoutParams，自定义LayoutParams。
 * 当有控件添加进来的时候，会调用addview方法。
 */
public class AutoFrameLayout extends FrameLayout {
	
	@Override
	public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The inflater calls this for each XML child, so the params carry the values
		// ViewScaler.readAttrs finds in that child's attributes.
		return new AutoFrameLayout.LayoutParams(getContext(), attrs);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Scaling runs before super.addView, so the layout first sees the adjusted params.
		ScreenScaleUtils.scaleViewParams(child, params);
		super.addView(child, index, params);
	}
	
	
	public AutoFrameLayout(@NonNull Context context) {
		super(context);
	}
	
	public AutoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 参数自定义 (因为布局类型可能存在不同)
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams implements ScaledAttrsProvider {
		
		/**
		 * Values read from the child's XML attributes and exposed through ScaledAttrsProvider for
		 * the scaling step.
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
