/*
 * Stand-in for the NetEase NIM UIKit's
 * com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase (the UIKit is not served here):
 * the view of one message in a conversation's list (MsgAdapter). createItemView builds the row once:
 * the subclass's content layout inside a frame; convert shows a message in it: received messages on
 * the left, sent ones on the right, middle items (tips, advice) across the row, with the left/right
 * background the subclass names. The head-image hook keeps the UIKit's default for subclasses to
 * override; the stand-in's rows show no head image.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    /** The inflated content view. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;

    private LinearLayout row;
    private FrameLayout contentFrame;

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

    /** Builds the item's row, with the content layout inflated into it. */
    public final View createItemView(ViewGroup parent) {
        row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        contentFrame = new FrameLayout(parent.getContext());
        row.addView(contentFrame, new LinearLayout.LayoutParams(isMiddleItem()
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view = LayoutInflater.from(parent.getContext()).inflate(getContentResId(), contentFrame, false);
        contentFrame.addView(view);
        inflateContentView();
        return row;
    }

    /** Shows the message in the row built by createItemView. */
    public final void convert(IMMessage message) {
        this.message = message;
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        if (isMiddleItem()) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            contentFrame.setBackgroundResource(0);
        } else {
            row.setGravity(received ? Gravity.START : Gravity.END);
            contentFrame.setBackgroundResource(received ? leftBackground() : rightBackground());
        }
        bindContentView();
    }
}
