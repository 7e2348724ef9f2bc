/*
 * Shows an empty-state panel inside a scroll view and switches between a generic empty view (image
 * plus text) and a network-broken view based on connectivity. The layout is inflated into this
 * frame when it is constructed, and connectivity is checked then and again on every invalidate()
 * call. setCheckNetwork(false) turns that check off, so the generic view stays shown. Callers can
 * also insert their own views into the scroll content and scroll it to the bottom.
 */
package com.zenvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zenvator.autolayout.widget.AutoFrameLayout;
import com.zenvator.library.R;
import com.zenvator.utils.NetworkUtils;

public class EmptyLayout extends AutoFrameLayout {

    private ScrollView scrollView;

    private View commonView;
    private ImageView emptyImage;
    private TextView emptyText;

    private View netBrokenView;

    /**
     * When true, invalidate() queries connectivity again; when false, it forces the common view
     * and hides the net-broken view.
     */
    private boolean checkNetwork = true;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with this as root attaches view_empty's children directly, so the findViewById
        // calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);

        scrollView = findViewById(R.id.scrollView);
        commonView = findViewById(R.id.emptyCommon);
        emptyImage = findViewById(R.id.emptyImage);
        emptyText = findViewById(R.id.emptyText);
        netBrokenView = findViewById(R.id.emptyNetBroken);

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        commonView.setVisibility(isNetworkConnected ? VISIBLE : GONE);
        netBrokenView.setVisibility(isNetworkConnected ? GONE : VISIBLE);
    }

    // Inserts the view into the scroll content, before its last two children
    public void addExtraView(View view) {
        // A view that already has a different parent is ignored and not re-parented; a view whose
        // parent is this layout passes through to addView.
        if (view.getParent() != null && view.getParent() != this) return;
        if (view.getParent() == this) removeView(view);
        ViewGroup container = (ViewGroup) scrollView.getChildAt(0);
        // Index childCount - 2 places the view ahead of the container's last two children; with 5
        // children it goes in at index 3. The container must hold at least two children for the
        // index to be valid.
        container.addView(view, container.getChildCount() - 2);
    }

    public void removeExtraView(View view) {
        ViewGroup container = (ViewGroup) scrollView.getChildAt(0);
        container.removeView(view);
    }

    public void scrollToBottom() {
        scrollView.fullScroll(FOCUS_DOWN);
    }

    /**
     * Redraw requests also refresh which of the two panels is visible, using the same connectivity
     * rule as initView.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (checkNetwork) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getContext());
            commonView.setVisibility(isNetworkConnected ? VISIBLE : GONE);
            netBrokenView.setVisibility(isNetworkConnected ? GONE : VISIBLE);
        } else {
            commonView.setVisibility(VISIBLE);
            netBrokenView.setVisibility(GONE);
        }
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
        invalidate();
    }

    public void setEmptyImageVisibility(int visibility) {
        emptyImage.setVisibility(visibility);
    }

    public void setEmptyText(@StringRes int resId) {
        emptyText.setText(resId);
    }

    /**
     * A null text falls back to the library's no-data message string.
     */
    public void setEmptyText(CharSequence emptyText) {
        if (emptyText == null) {
            this.emptyText.setText(getContext().getString(R.string.yb_no_data_msg));
        } else {
            this.emptyText.setText(emptyText);
        }
    }

    /**
     * Passing null clears the click listener on the net-broken view.
     */
    public void setOnNetBrokenClickListener(@Nullable View.OnClickListener l) {
        netBrokenView.setOnClickListener(l);
    }
}
