/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.MsgService (the SDK is not served
 * here), obtained from NIMClient.getService(MsgService.class). Messages are kept in memory for the
 * logged-in account (MsgServiceImpl); there is no IM server, so a sent message succeeds at once.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Stores a message without sending it and makes it its conversation's latest message. */
    void saveMessageToLocal(IMMessage message, boolean notify);

    /** Sends a message: it is stored as sent (status success). */
    void sendMessage(IMMessage message, boolean resend);

    /** The stored messages with these uuids, in that order (unknown uuids are skipped). */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /**
     * Up to limit messages of the anchor's conversation on the given side of the anchor, the ones
     * nearest to it, in time order when asc (else newest first).
     */
    List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** The conversations, the most recent first. */
    List<RecentContact> queryRecentContactsBlock();

    /** Tells the recent-contact observers that this conversation changed (e.g. its extension). */
    void updateRecentAndNotify(RecentContact recent);

    /** Marks the conversation's received messages read. */
    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Checks a text against the anti-spam lexicon; matches are masked with replacement. */
    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);
}
