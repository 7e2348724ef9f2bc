/*
 * Stand-in for the NetEase NIM UIKit's
 * com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory (the UIKit is not served
 * here): which view holder shows a message. Text and tips have the UIKit's own; a custom message
 * has the one registered for its attachment's class (NimUIKit.registerMsgItemViewHolder), else
 * MsgViewHolderUnknown.
 */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class MsgViewHolderFactory {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    private MsgViewHolderFactory() {
    }

    public static synchronized void register(Class<? extends MsgAttachment> attach,
                                             Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return MsgViewHolderTip.class;
        }
        MsgAttachment attachment = message.getAttachment();
        Class<? extends MsgViewHolderBase> viewHolder = attachment == null ? null : viewHolders.get(attachment.getClass());
        return viewHolder != null ? viewHolder : MsgViewHolderUnknown.class;
    }
}
