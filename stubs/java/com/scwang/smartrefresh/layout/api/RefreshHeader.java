/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * a header view. The first commit's widget.refresh.RefreshHeader extends it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
