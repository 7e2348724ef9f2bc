package com.netease.nim.common.session;

import com.netease.nim.common.session.extension.AdviceAttachment;
import com.netease.nim.common.session.extension.CardAttachment;
import com.netease.nim.common.session.viewholder.MsgViewHolderAdvice;
import com.netease.nim.common.session.viewholder.MsgViewHolderCard;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

/**
 * The app's chat settings on the IM UIKit: the view holders of its own message kinds (a doctor's
 * advice, a recommended doctor's card) and the check a message passes before it is sent.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    /** Called once at start (NimApplication). */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(AdviceAttachment.class, MsgViewHolderAdvice.class);
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
    }

    /**
     * Whether the message may be sent after the local anti-spam check: a blocked text may not, a
     * text with replaced words is sent masked.
     */
    public static boolean checkLocalAntiSpam(IMMessage message) {
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), "**");
        if (result.getOperator() == 2) {
            return false;
        }
        if (result.getOperator() == 1) {
            message.setContent(result.getContent());
        }
        return true;
    }
}
