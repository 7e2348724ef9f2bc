/*
 * Contract for the wrapper around the scrolling content. It reports loading and load-more state
 * and takes touches, scroll steps, drag enabling and a ScrollChecker. It is bound to a
 * RefreshKernel together with content and fixed views.
 */
package widget.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshDelegate {

    boolean isLoading();

    void dispatchTouch(MotionEvent ev);

    void scrollBy(int x, int y, int dropDuration);

    void setEnabledDrag(boolean enabled);

    ValueAnimator.AnimatorUpdateListener createScrollListener(int velocity);

    void bindViews(RefreshKernel refreshKernel, View contentView, View fixedView);

    boolean canLoadMore();

    @NonNull
    View getView();

    void setScrollChecker(ScrollChecker scrollChecker);

    @NonNull
    View getContentView();
}
