/*
 * Acts as a pull-up footer for SmartRefreshLayout, showing a status text and a progress bar
 * inflated from autolist_footer. The refresh layout drives it through onStateChanged and onFinish,
 * which change the text, the bar's visibility and its rotation. The noMoreData flag is shared
 * state between these callbacks: setNoMoreData switches the footer into a fixed "nothing more"
 * display. While that flag is true, both callbacks return early, so the message stays until
 * setNoMoreData(false) restores the pulling text and the bar. The drag and initialization
 * callbacks are left empty.
 */
package com.zenvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Extends AutoLinearLayout so the inflated layout becomes this view's own children, and getView
 * hands this same instance to the refresh layout.
 */
public class YbRefreshFooter extends AutoLinearLayout implements RefreshFooter {

    private TextView footerText;
    private ProgressBar progressBar;

    /**
     * While true, onStateChanged and onFinish leave the text and bar untouched, so the
     * no-more-data message cannot be overwritten by a later pull.
     */
    protected boolean noMoreData = false;

    public YbRefreshFooter(Context context) {
        this(context, null);
    }

    public YbRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YbRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children must exist before any callback arrives, since every non-empty callback
        // dereferences footerText or progressBar.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with this as root, so the findViewById calls below search the footer's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.autolist_footer, this);
        progressBar = findViewById(R.id.footer_progressbar);
        footerText = findViewById(R.id.footer_text);
    }

    /**
     * 显示是否显示加载更多
     *
     * @param noMoreData 为true(显示 没有更多数据)
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // A repeated call with the current value changes nothing; true is returned on both paths.
        if (this.noMoreData == noMoreData) return true;

        this.noMoreData = noMoreData;
        if (noMoreData) {
            footerText.setText(R.string.srl_footer_nothing);
            // The bar is hidden because no further load is expected while this message shows.
            progressBar.setVisibility(View.GONE);
        } else {
            footerText.setText(R.string.srl_footer_pulling);
            // Clearing the flag restores the default pulling text and makes the bar visible again,
            // matching the None state.
            progressBar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**************************************** SmartRefreshLayout ******************************************************/

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        if (noMoreData) return;

        switch (newState) {
            case PullUpToLoad:
                footerText.setText(R.string.srl_footer_pulling);
                // The bar is turned to 180 here and back to 0 in ReleaseToLoad, so crossing the
                // release threshold in either direction animates it between the two orientations.
                progressBar.animate().rotation(180);
                break;
            case Loading:
            case LoadReleased:
                // Once hidden for loading, the bar stays hidden through Refreshing and
                // RefreshFinish until state None makes it visible again.
                progressBar.setVisibility(View.GONE);
                footerText.setText(R.string.srl_footer_loading);
                break;
            case Refreshing:
                footerText.setText(R.string.srl_footer_refreshing);
                break;
            case ReleaseToLoad:
                footerText.setText(R.string.srl_footer_release);
                progressBar.animate().rotation(0);
                break;
            case None:
                // None fully resets the footer: the bar reappears, the text returns to pulling and
                // the rotation goes back to 180.
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(R.string.srl_footer_pulling);
                progressBar.animate().rotation(180);
                break;
            case RefreshFinish:
                // Only the text is reset here; the bar's visibility and rotation are left as the
                // previous state set them.
                footerText.setText(R.string.srl_footer_pulling);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // With no more data the finish or failed text is skipped, so the no-more-data message
        // survives; 0 is returned either way.
        if (noMoreData) return 0;
        footerText.setText(success ? R.string.srl_footer_finish : R.string.srl_footer_failed);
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
        // Translate makes the footer move along with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // Returns this view itself, so the layout places this footer instance directly.
        return this;
    }
}
