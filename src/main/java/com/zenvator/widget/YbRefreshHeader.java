/*
 * Acts as a pull-down header for SmartRefreshLayout, showing a status text and a frame animation
 * inflated from autolist_header. onReleased starts the animation, and onFinish stops it and shows
 * a finish or failed message. Between those two calls, onStateChanged only swaps the text for each
 * refresh state. The drag, animator, initialization and color callbacks are left empty.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Extends AutoLinearLayout so the inflated header layout becomes this view's children, and getView
 * returns this instance.
 */
public class YbRefreshHeader extends AutoLinearLayout implements RefreshHeader {

    private TextView headerText;
    /**
     * Started in onReleased and stopped in onFinish, so these two callbacks bracket the visible
     * loading animation.
     */
    private AnimationDrawable loadingAnimation;

    public YbRefreshHeader(Context context) {
        this(context, null);
    }

    public YbRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YbRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must happen here because onReleased and onFinish use loadingAnimation without
        // a null check.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.autolist_header, this);
        headerText = findViewById(R.id.header_text);
        ImageView headerIcon = findViewById(R.id.header_icon);
        // The cast requires header_icon in autolist_header to hold an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) headerIcon.getDrawable();
    }

    /**************************************** SmartRefreshLayout ******************************************************/

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // The animation starts on release rather than in onStateChanged, so it runs from the
        // moment the user lets go.
        loadingAnimation.start();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // Only the text changes here; states not listed, such as RefreshFinish, keep whatever text
        // was last set.
        switch (newState) {
            case PullDownToRefresh:
                headerText.setText(R.string.srl_header_pulling);
                break;
            case RefreshReleased:
            // A released refresh and an active refresh show the same refreshing text.
            case Refreshing:
                headerText.setText(R.string.srl_header_refreshing);
                break;
            case Loading:
                headerText.setText(R.string.srl_header_loading);
                break;
            case ReleaseToTwoLevel:
                headerText.setText(R.string.srl_header_secondary);
                break;
            case ReleaseToRefresh:
                headerText.setText(R.string.srl_header_release);
                break;
            case None:
                headerText.setText(R.string.srl_header_pulling);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The animation stops before the text changes, for success and failure alike.
        loadingAnimation.stop();
        if (success) {
            headerText.setText(R.string.srl_header_finish);
        } else {
            headerText.setText(R.string.srl_header_failed);
        }
        // Returns 0 on both paths, after the finish or failed text has been set.
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // Returns this view itself, so the layout places this header instance directly.
        return this;
    }
}
