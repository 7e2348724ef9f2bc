/*
 * Chainable controls offered to refresh components: most setters return RefreshKernel so calls can
 * chain, while animateOffset returns a ValueAnimator and getRefreshLayout returns a non-null
 * RefreshLayout.
 */
package widget.refresh;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    RefreshKernel setPinned(@NonNull RefreshComponent component, boolean pinned);

    RefreshKernel resetState();

    ValueAnimator animateOffset(int endOffset);

    RefreshKernel setComponentHeight(@NonNull RefreshComponent component, int height);

    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setOnListener(@NonNull RefreshState listener);

    RefreshKernel setFooterNoMoreData(boolean footerNoMoreData);

    RefreshKernel setMaxDragHeight(int maxDragHeight);

    RefreshKernel setFooterHeight(int headerHeight, boolean transformView);
}
