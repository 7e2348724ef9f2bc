/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * makes the footer of every SmartRefreshLayout that declares none
 * (SmartRefreshLayout.setDefaultRefreshFooterCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreator {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
