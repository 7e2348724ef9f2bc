/*
 * Provides a RadioGroup whose inflated children get params that record scaling attributes, and
 * whose added children are passed to ScreenScaleUtils.scaleViewParams before the group adds them.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * RadioGroup
 */
public class AutoRadioGroup extends RadioGroup {

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Scaling comes before super.addView, so the group measures the adjusted params.
		ScreenScaleUtils.scaleViewParams(child, params);
		super.addView(child, index, params);
	}

	public AutoRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends RadioGroup.LayoutParams implements ScaledAttrsProvider {

		/**
		 * Holds the values ViewScaler.readAttrs reads from the child's XML attributes.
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
