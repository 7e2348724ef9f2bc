/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * the layout as headers, footers, creators and listeners see it. Built on the first commit's own copy
 * of this interface, widget.refresh.RefreshLayout (setDragRate, setAccentColors, setEnableRefresh,
 * setEnableLoadMore, getLayout); adds what the code calls besides.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout extends widget.refresh.RefreshLayout {

    /**
     * Resolves the colour resources and hands them to the header and footer (setPrimaryColors).
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
