/*
 * Stand-in for the NetEase NIM UIKit's
 * com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter (the UIKit is
 * not served here): the UIKit's message-list adapter base, here the base of MsgAdapter and the
 * type a MsgViewHolderBase is built with.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
}
