/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the in-memory message store
 * behind NIMClient.getService(MsgService.class). It keeps the logged-in account's messages and one
 * recent contact per conversation. A different account logging in starts an empty store.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MsgServiceImpl implements MsgService {
    private final Map<String, IMMessageImpl> messages = new LinkedHashMap<>();
    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    private String owner;

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl impl = own(message);
        synchronized (this) {
            store(impl);
        }
    }

    @Override
    public void sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl impl = own(message);
        synchronized (this) {
            impl.direct = MsgDirectionEnum.Out;
            impl.status = MsgStatusEnum.success;
            if (impl.fromAccount == null) {
                impl.fromAccount = NIMClient.getCurrentAccount();
            }
            store(impl);
        }
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        checkOwner();
        List<IMMessage> found = new ArrayList<>();
        if (uuids != null) {
            for (String uuid : uuids) {
                IMMessageImpl message = messages.get(uuid);
                if (message != null) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    private static IMMessageImpl own(IMMessage message) {
        if (!(message instanceof IMMessageImpl)) {
            throw new IllegalArgumentException("not a message made by MessageBuilder: " + message);
        }
        return (IMMessageImpl) message;
    }

    /** Stores the message and makes it its conversation's latest; returns that conversation. */
    private RecentContactImpl store(IMMessageImpl message) {
        checkOwner();
        messages.put(message.uuid, message);
        String key = message.sessionType + "/" + message.sessionId;
        RecentContactImpl recent = recents.remove(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.sessionId, message.sessionType);
        }
        recents.put(key, recent); // most recent last
        if (message.time >= recent.time) {
            recent.recentMessageId = message.uuid;
            recent.msgStatus = message.status;
            recent.time = message.time;
        }
        boolean counts = message.config == null || message.config.enableUnreadCount;
        if (counts && message.direct == MsgDirectionEnum.In && message.status == MsgStatusEnum.unread) {
            recent.unreadCount++;
        }
        return recent;
    }

    /** Messages belong to one account: when another account is logged in, start empty. */
    private void checkOwner() {
        String account = NIMClient.getCurrentAccount();
        if (account != null && !account.equals(owner)) {
            if (owner != null) {
                messages.clear();
                recents.clear();
            }
            owner = account;
        }
    }
}
