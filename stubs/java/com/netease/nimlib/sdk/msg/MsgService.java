/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.MsgService (the SDK is not served
 * here), obtained from NIMClient.getService(MsgService.class). Messages are kept in memory for the
 * logged-in account (MsgServiceImpl); there is no IM server, so a sent message succeeds at once.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    /** Stores a message without sending it and makes it its conversation's latest message. */
    void saveMessageToLocal(IMMessage message, boolean notify);

    /** Sends a message: it is stored as sent (status success). */
    void sendMessage(IMMessage message, boolean resend);

    /** The stored messages with these uuids, in that order (unknown uuids are skipped). */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);
}
