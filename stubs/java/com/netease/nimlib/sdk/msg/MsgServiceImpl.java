/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the in-memory message store
 * behind NIMClient.getService(MsgService.class) and (MsgServiceObserve.class). It keeps the logged-in
 * account's messages and one recent contact per conversation, and tells the registered observers of
 * what is received, sent and changed, on the main thread. A different account logging in starts an
 * empty store. There is no IM server: receiveMessage is where a peer's message arrives (the doctor
 * side of a chat), and the anti-spam lexicon, which the server hands out, is empty.
 */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps messages and one recent contact per conversation in two insertion-ordered maps under this
 * object's lock, and calls observers outside that lock, on the main thread.
 */
public final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private final Map<String, IMMessageImpl> messages = new LinkedHashMap<>();
    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private String owner;

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl impl = own(message);
        RecentContactImpl recent;
        synchronized (this) {
            recent = store(impl);
        }
        if (notify) {
            notifyObservers(receiveObservers, Collections.<IMMessage>singletonList(impl));
            notifyObservers(recentObservers, Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public void sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl impl = own(message);
        RecentContactImpl recent;
        synchronized (this) {
            // No request goes out and the resend flag is ignored: the message is marked sent at
            // once, where the SDK reports the status only after the server answers.
            impl.direct = MsgDirectionEnum.Out;
            impl.status = MsgStatusEnum.success;
            if (impl.fromAccount == null) {
                impl.fromAccount = NIMClient.getCurrentAccount();
            }
            recent = store(impl);
        }
        notifyObservers(statusObservers, (IMMessage) impl);
        notifyObservers(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    /**
     * The IM server's delivery: a message the peer of its conversation sent to the logged-in account
     * arrives unread. (Made with MessageBuilder; here the tests play the peer.)
     */
    public void receiveMessage(IMMessage message) {
        IMMessageImpl impl = own(message);
        RecentContactImpl recent;
        synchronized (this) {
            impl.direct = MsgDirectionEnum.In;
            impl.status = MsgStatusEnum.unread;
            if (impl.sessionType == SessionTypeEnum.P2P) {
                impl.fromAccount = impl.sessionId;
            }
            recent = store(impl);
        }
        notifyObservers(receiveObservers, Collections.<IMMessage>singletonList(impl));
        notifyObservers(recentObservers, Collections.<RecentContact>singletonList(recent));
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
    public synchronized List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        checkOwner();
        // The direction argument is ignored: this always returns messages older than the anchor,
        // where the SDK also returns newer ones for QueryDirectionEnum.QUERY_NEW; an anchor time
        // of 0 sets no bound, so the latest messages come back.
        long before = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        for (IMMessageImpl message : messages.values()) {
            if (message.sessionType == anchor.getSessionType() && message.sessionId.equals(anchor.getSessionId())
                    && message.time < before && !message.uuid.equals(anchor.getUuid())) {
                found.add(message);
            }
        }
        // stable: messages of the same millisecond keep the order they were stored in
        Collections.sort(found, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        found = new ArrayList<>(found.subList(Math.max(0, found.size() - limit), found.size()));
        if (!asc) {
            Collections.reverse(found);
        }
        return found;
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        checkOwner();
        List<RecentContact> found = new ArrayList<RecentContact>(recents.values());
        Collections.reverse(found); // kept most recent last
        return found;
    }

    @Override
    public void updateRecentAndNotify(RecentContact recent) {
        // This only notifies: the contact passed in is not written into the store, unlike the SDK,
        // which also saves the change, so later queries see it only if it is the object this store
        // already keeps.
        notifyObservers(recentObservers, Collections.singletonList(recent));
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (this) {
            checkOwner();
            recent = recents.get(sessionType + "/" + account);
            if (recent == null || recent.unreadCount == 0) {
                return;
            }
            recent.unreadCount = 0;
            for (IMMessageImpl message : messages.values()) {
                if (message.sessionType == sessionType && message.sessionId.equals(account)
                        && message.status == MsgStatusEnum.unread) {
                    message.status = MsgStatusEnum.read;
                }
            }
        }
        notifyObservers(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    /** No lexicon is handed out without the IM server: nothing matches. */
    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void notifyObservers(final List<Observer<T>> observers, final T event) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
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
            recent.msgType = message.msgType;
            recent.content = message.content;
            recent.attachment = message.attachment;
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
