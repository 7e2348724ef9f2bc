/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * the controls a layout hands to its header and footer in onInitialized. Built on the first commit's
 * own copy, widget.refresh.RefreshKernel; only narrows getRefreshLayout to this package's RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel extends widget.refresh.RefreshKernel {

    @NonNull
    @Override
    RefreshLayout getRefreshLayout();
}
