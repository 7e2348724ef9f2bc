/*
 * Setters that each return RefreshLayout so calls can chain, plus getLayout, which returns the
 * non-null ViewGroup behind the interface.
 */
package widget.refresh;

import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * 外部操作 Layout 的接口
 */
public interface RefreshLayout {

    RefreshLayout setDragRate(@FloatRange(from = 1, to = 10) float dragLimitHeight);

    RefreshLayout setAccentColors(@ColorRes  int... accentColors);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    @NonNull
    ViewGroup getLayout();
}
