/*
 * A ScrollView that does not scroll by itself to bring a focused or requested child rectangle into
 * view; because the delta is always 0, those requests do nothing, while user scrolling still
 * works.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * * Description:滚动不受子View定位影响
 **/
public class MyScrollView extends ScrollView {

    public MyScrollView (Context context) {
        super(context);
    }

    public MyScrollView (Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
