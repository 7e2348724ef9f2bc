/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve (the SDK is not
 * served here), obtained from NIMClient.getService(MsgServiceObserve.class): where the app registers
 * (register true) or unregisters (false) the observers MsgService hands messages to. Observers are
 * called on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
