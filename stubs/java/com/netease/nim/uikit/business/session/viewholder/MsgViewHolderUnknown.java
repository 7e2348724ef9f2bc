/*
 * Stand-in for the NetEase NIM UIKit's
 * com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown (the UIKit is not served
 * here): a custom message whose attachment has no view holder registered, shown as a tip saying so.
 */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zenvator.library.R;

public class MsgViewHolderUnknown extends MsgViewHolderTip {

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        notificationTextView.setText(R.string.nim_unknown_message);
    }
}
