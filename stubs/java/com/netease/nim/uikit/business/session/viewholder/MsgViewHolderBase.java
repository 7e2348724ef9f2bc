/*
 * Stand-in for the NetEase NIM UIKit's
 * com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase (the UIKit is not served here):
 * the base of a message item's view, with the members its subclasses use; the head-image,
 * middle-item and background hooks keep the UIKit's defaults for subclasses to override.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    /** The inflated content view. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
