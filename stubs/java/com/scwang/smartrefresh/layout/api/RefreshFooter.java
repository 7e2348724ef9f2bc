/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * a footer view. The first commit's widget.refresh.RefreshFooter extends it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * @param noMoreData true once every page is loaded; load-more then stays off
     * @return whether the footer shows that state
     */
    boolean setNoMoreData(boolean noMoreData);
}
