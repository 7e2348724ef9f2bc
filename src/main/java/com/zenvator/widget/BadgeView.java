/*
 * A rounded count label that is attached on top of another view at runtime. The constructor styles
 * it, setTargetView places it in a FrameLayout over the target, and setBadgeNumber sets the text.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenvator.library.R;

/**
 * 显示在目标视图右上角的数字角标
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        // A 16dp minimum in both directions with an 8dp corner radius makes a one-digit badge a
        // circle and longer text a pill.
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(ContextCompat.getColor(context, R.color.color_f5455e));
        setBackground(background);
    }

    /**
     * 把目标视图放进一个同位置的 FrameLayout，角标盖在其右上角
     */
    public BadgeView setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        // An existing FrameLayout parent is reused as it is, so the badge sits at that parent's
        // top-end corner. This matches the target's corner only when the target fills the parent.
        if (parent instanceof FrameLayout) {
            container = (FrameLayout) parent;
        } else {
            // The index and layout params are read before removal, so the new FrameLayout takes
            // the target's exact slot and size in the old parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return this;
    }

    public void setBadgeNumber(int number) {
        // Values above 99 collapse to "99+", so 120 shows "99+"; zero and negative values are
        // shown as written.
        setText(number > 99 ? "99+" : String.valueOf(number));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
