/*
 * Provides a RelativeLayout that builds scaling-aware params for inflated children and scales each
 * added child's params before layout. Params created from XML carry the values
 * ViewScaler.readAttrs reads, while params built from a width and height carry none.
 */
package com.zenvator.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import screenscale.ViewScaler;
import screenscale.ScaledAttrsProvider;
import screenscale.ScreenScaleUtils;

/**
 * RelativeLayout
 */
public class AutoRelativeLayout extends RelativeLayout {

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Scaling runs first, so relative positioning is computed from the adjusted params.
        ScreenScaleUtils.scaleViewParams(child, params);
        super.addView(child, index, params);
    }

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams implements ScaledAttrsProvider {

        /**
         * Set only by the XML constructor; params made with the width and height constructor keep
         * it null.
         */
        private SparseIntArray attrs;

        /**
         * Leaves attrs null, so getAttrs returns null for params created in code this way.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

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
