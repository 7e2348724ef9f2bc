/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the in-memory message store
 * behind NIMClient.getService(MsgService.class) and getService(MsgServiceObserve.class). It keeps
 * the logged-in account's messages and one recent contact per conversation, and hands changes to
 * the registered observers on the main thread. A different account logging in starts an empty store.
 */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private final Map<String, IMMessageImpl> messages = new LinkedHashMap<>();
    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private String owner;

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl impl = own(message);
        RecentContactImpl recent;
        synchronized (this) {
            recent = store(impl);
        }
        if (notify) {
            post(receiveObservers, Collections.<IMMessage>singletonList(impl));
            post(recentObservers, Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public void sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl impl = own(message);
        RecentContactImpl recent;
        synchronized (this) {
            impl.direct = MsgDirectionEnum.Out;
            impl.status = MsgStatusEnum.success;
            if (impl.fromAccount == null) {
                impl.fromAccount = NIMClient.getCurrentAccount();
            }
            recent = store(impl);
        }
        post(statusObservers, impl);
        post(recentObservers, Collections.<RecentContact>singletonList(recent));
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

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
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

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private <T> void post(final List<Observer<T>> observers, final T event) {
        if (observers.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
