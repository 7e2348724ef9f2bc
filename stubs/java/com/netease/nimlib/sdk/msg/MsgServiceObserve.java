/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve (the SDK is not
 * served here), obtained from NIMClient.getService(MsgServiceObserve.class): the app's observers of
 * the in-memory message store (MsgServiceImpl), called on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /** Messages that arrived (or were saved locally with notify). */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Conversations whose latest message, unread count or extension changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /** A sent message whose status changed. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
