/*
 * Local stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which is not served:
 * makes the header of every SmartRefreshLayout that declares none
 * (SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
