/*
 * Common contract for header and footer views of the refresh layout, built on RefreshInternal.
 * Event callbacks, restricted to the library and subclasses, report drag movement, release,
 * refresh start, animation start, finish and initialisation. The remaining methods expose the
 * component's View, horizontal-drag support, a non-null SpinnerStyle and theme colours.
 */
package widget.refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshInternal;

/***
 * 定义刷新的组件的基接口
 */
public interface RefreshComponent extends RefreshInternal {

    //<editor-fold desc="Event">

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(float percent, int offset, int max);

    /**
     * Besides the values onMoving gets, a release also reports isDragging and extendHeight, and
     * the drag limit is named maxDragHeight here instead of max.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(boolean isDragging, float percent, int offset, int maxDragHeight, int extendHeight);

    /**
     * onRefreshStart and onStartAnimator take the same layout, height and extendHeight arguments.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onRefreshStart(@NonNull RefreshLayout layout, int height, int extendHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /**
     * @return 动画持续时间
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout layout, boolean isSuccess);

    /**
     * The only callback here handed a RefreshKernel rather than a RefreshLayout.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    //</editor-fold>

    //<editor-fold desc="内部方法">

    /**
     * 获取视图
     *
     * @return 这个组件的Android标准的View对象
     */
    @NonNull
    View getView();

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     *
     * @param colors 主题颜色
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    //</editor-fold>
}
