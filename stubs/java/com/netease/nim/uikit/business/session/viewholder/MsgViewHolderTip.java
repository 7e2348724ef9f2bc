/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip
 * (the UIKit is not served here): a tip, a grey line across the conversation. Its text is the
 * message's content, else the "content" of its remote extension.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zenvator.library.R;

import java.util.Map;

public class MsgViewHolderTip extends MsgViewHolderBase {
    protected TextView notificationTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tip;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) findViewById(R.id.message_item_tip_label);
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        Map<String, Object> extension = message.getRemoteExtension();
        if (TextUtils.isEmpty(text) && extension != null && extension.get("content") != null) {
            text = String.valueOf(extension.get("content"));
        }
        notificationTextView.setText(text);
    }
}
