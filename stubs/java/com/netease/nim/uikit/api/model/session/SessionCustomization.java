/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.session.SessionCustomization
 * (the UIKit is not served here): what a conversation screen offers (input-panel actions, stickers)
 * and its hooks, passed to the screen in its intent.
 */
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Input-panel actions, in display order. */
    public ArrayList<BaseAction> actions;
    /** Whether the sticker panel is offered. */
    public boolean withSticker;

    /** Whether this message may be sent; all may by default. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /** The attachment for a chosen sticker; none by default. */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /** Results of activities the conversation screen started; ignored by default. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
