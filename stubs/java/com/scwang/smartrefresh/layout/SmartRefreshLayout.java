/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served.
 * Built on the first commit's own copy of its API (widget.refresh.RefreshLayout / RefreshKernel, via
 * this package's api types). A vertical LinearLayout: the header made by the default header creator,
 * the content declared in XML, the footer made by the default footer creator. There is no drag: a
 * refresh or load-more starts through autoRefresh() / autoLoadMore(), which call the listeners, and
 * finishes at once when finishRefresh / finishLoadMore* is called. The header shows only while a
 * refresh runs, the footer only while a load-more runs.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import widget.refresh.RefreshComponent;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    /** As in 1.1.x: on once there is a footer or a load-more listener, unless setEnableLoadMore decided. */
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean noMoreData;
    private int[] primaryColors;
    private final RefreshKernel kernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    //<editor-fold desc="children">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
                setUp(header);
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                setUp(footer);
            } else {
                // The content fills what the header and footer leave.
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    lp.height = 0;
                    lp.weight = 1;
                }
            }
        }
        installComponents();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        installComponents();
    }

    /** Adds the default header and footer where none is there yet. */
    private void installComponents() {
        if (header == null && sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setUp(header);
        }
        if (footer == null && sFooterCreator != null) {
            footer = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setUp(footer);
        }
        updateVisibility();
    }

    /** Introduces a header or footer to this layout. */
    private void setUp(RefreshInternal component) {
        if (primaryColors != null) {
            component.setPrimaryColors(primaryColors);
        }
        if (component == footer) {
            footer.setNoMoreData(noMoreData);
            // As in 1.1.x: a footer turns load-more on unless setEnableLoadMore decided.
            enableLoadMore = !manualLoadMore || enableLoadMore;
        }
        component.onInitialized(kernel, height(component), height(component));
    }

    private static int height(RefreshInternal component) {
        return component == null ? 0 : component.getView().getHeight();
    }

    private void updateVisibility() {
        if (header != null) {
            boolean shown = state == RefreshState.RefreshReleased || state == RefreshState.Refreshing
                    || state == RefreshState.RefreshFinish;
            header.getView().setVisibility(shown ? VISIBLE : GONE);
        }
        if (footer != null) {
            boolean shown = state == RefreshState.LoadReleased || state == RefreshState.Loading
                    || state == RefreshState.LoadFinish;
            footer.getView().setVisibility(shown ? VISIBLE : GONE);
        }
    }

    //</editor-fold>

    //<editor-fold desc="state">

    private void notifyStateChanged(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
        updateVisibility();
    }

    private void setNoMoreDataState(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    /**
     * Starts a refresh as a pull down would: the header shows, the refresh listener is called.
     *
     * @return false (nothing happens) when refresh is disabled or a refresh/load-more is running
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        notifyStateChanged(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, height(header), height(header));
        }
        notifyStateChanged(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, height(header), height(header));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(); // 1.1.x finishes a refresh nobody listens to by itself
        }
        return true;
    }

    /**
     * Starts a load-more as a pull up at the end would: the footer shows, the load-more listener is
     * called.
     *
     * @return false (nothing happens) when load-more is disabled, all data is loaded, or a
     * refresh/load-more is running
     */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        notifyStateChanged(RefreshState.LoadReleased);
        if (footer != null) {
            footer.onReleased(this, height(footer), height(footer));
        }
        notifyStateChanged(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, height(footer), height(footer));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(); // 1.1.x finishes a load-more nobody listens to by itself
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a running refresh; a successful one also clears "no more data", as in 1.1.x. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            if (success) {
                setNoMoreDataState(false);
            }
            notifyStateChanged(RefreshState.RefreshFinish);
            if (header != null) {
                header.onFinish(this, success);
            }
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(success, false);
    }

    /** Ends a running load-more and marks every page loaded: load-more stays off until a refresh. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    private SmartRefreshLayout finishLoadMore(boolean success, boolean noMoreData) {
        if (state == RefreshState.Loading) {
            notifyStateChanged(RefreshState.LoadFinish);
            if (footer != null) {
                footer.onFinish(this, success);
            }
            if (noMoreData) {
                setNoMoreDataState(true);
            }
            notifyStateChanged(RefreshState.None);
        } else if (noMoreData) {
            setNoMoreDataState(true);
        }
        return this;
    }

    //</editor-fold>

    //<editor-fold desc="settings">

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        return setPrimaryColors(colors);
    }

    /** widget.refresh.RefreshLayout's name for setPrimaryColorsId. */
    @Override
    public SmartRefreshLayout setAccentColors(@ColorRes int... accentColors) {
        return setPrimaryColorsId(accentColors);
    }

    private SmartRefreshLayout setPrimaryColors(@ColorInt int... colors) {
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    /** Kept for the API; there is no drag here, so the rate changes nothing. */
    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        return this;
    }

    @NonNull
    @Override
    public SmartRefreshLayout getLayout() {
        return this;
    }

    //</editor-fold>

    /** What the header and footer may ask of the layout; without a spinner, moving does nothing. */
    private class Kernel implements RefreshKernel {

        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setOnListener(@NonNull RefreshState state) {
            notifyStateChanged(state);
            return this;
        }

        @Override
        public RefreshKernel resetState() {
            notifyStateChanged(RefreshState.None);
            return this;
        }

        @Override
        public RefreshKernel setFooterNoMoreData(boolean footerNoMoreData) {
            setNoMoreDataState(footerNoMoreData);
            return this;
        }

        @Override
        public RefreshKernel setComponentHeight(@NonNull RefreshComponent component, int height) {
            setViewHeight(component.getView(), height);
            return this;
        }

        @Override
        public RefreshKernel setFooterHeight(int footerHeight, boolean transformView) {
            if (footer != null) {
                setViewHeight(footer.getView(), footerHeight);
            }
            return this;
        }

        private void setViewHeight(View view, int height) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                view.setLayoutParams(lp);
            }
        }

        @Override
        public RefreshKernel setPinned(@NonNull RefreshComponent component, boolean pinned) {
            return this;
        }

        @Override
        public RefreshKernel setMaxDragHeight(int maxDragHeight) {
            return this;
        }

        /** No spinner to move: like 1.1.x when the spinner is already there, no animator. */
        @Override
        public ValueAnimator animateOffset(int endOffset) {
            return null;
        }
    }
}
