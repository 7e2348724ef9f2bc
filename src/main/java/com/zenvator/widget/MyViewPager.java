/*
 * A ViewPager whose swipe paging can be switched off at runtime. While canScroll is false, touch
 * events are neither intercepted nor consumed, so they go to children or the parent. Page changes
 * made in code are not affected.
 */
package com.zenvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * * Description:可禁止滑动的ViewPager
 **/
public class MyViewPager extends ViewPager {

    private boolean canScroll = true;

    public MyViewPager (Context context) {
        super(context);
    }

    public MyViewPager (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass entirely when paging is off, so it does not track
        // any drag.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
