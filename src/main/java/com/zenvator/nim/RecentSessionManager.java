package com.zenvator.nim;

import android.util.SparseArray;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.yibaomd.YbSectionEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The recent IM conversations sorted into categories: consultation (cType 3), guide (5) and help (6),
 * marked in a conversation's extension under extensionKeys; the others are the plain list (1).
 * A conversation's category is set with setContactType (0 and 1 take it out of the others), also
 * before its first message is stored. Listeners hear of changes to the conversations, unread
 * listeners of the total unread count.
 */
public class RecentSessionManager {

    public static final SparseArray<String> extensionKeys = new SparseArray<>();

    static {
        extensionKeys.put(3, "hz");
        extensionKeys.put(5, "dy");
        extensionKeys.put(6, "jz");
    }

    private static RecentSessionManager instance;

    private final List<RecentSessionListener> listeners = new ArrayList<>();
    private final List<RecentSessionListener> unreadListeners = new ArrayList<>();
    /** Categories set by setContactType, by IM account. */
    private final Map<String, Integer> contactTypes = new HashMap<>();

    public static synchronized RecentSessionManager getInstance() {
        if (instance == null) {
            instance = new RecentSessionManager();
        }
        return instance;
    }

    private RecentSessionManager() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(recentObserver, true);
        observe.observeReceiveMessage(receiveObserver, true);
        observe.observeMsgStatus(statusObserver, true);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    public void registerListener(RecentSessionListener listener, boolean register) {
        register(listeners, listener, register);
    }

    public void registerUnreadListener(RecentSessionListener listener, boolean register) {
        register(unreadListeners, listener, register);
    }

    private static void register(List<RecentSessionListener> list, RecentSessionListener listener, boolean register) {
        list.remove(listener);
        if (register) {
            list.add(listener);
        }
    }

    /** The conversations of a category, the most recent first. */
    public SessionCategory getCategory(int cType) {
        List<YbSectionEntity> entities = new ArrayList<>();
        for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (categoryOf(recent) == cType) {
                entities.add(new YbSectionEntity(recent));
            }
        }
        return new SessionCategory(entities);
    }

    public int getTotalUnread() {
        int unread = 0;
        for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            unread += recent.getUnreadCount();
        }
        return unread;
    }

    /** Puts the conversation with imId in category cType (kept until its conversation exists). */
    public void setContactType(String imId, int cType) {
        contactTypes.put(imId, cType);
        for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (recent.getSessionType() == SessionTypeEnum.P2P && recent.getContactId().equals(imId)) {
                if (applyContactType(recent)) {
                    NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
                }
                return;
            }
        }
    }

    private static int categoryOf(RecentContact recent) {
        Map<String, Object> extension = recent.getExtension();
        if (extension != null) {
            for (int i = 0; i < extensionKeys.size(); i++) {
                if (Boolean.TRUE.equals(extension.get(extensionKeys.valueAt(i)))) {
                    return extensionKeys.keyAt(i);
                }
            }
        }
        return 1;
    }

    /** Marks the conversation with the category set for it; whether that changed its extension. */
    private boolean applyContactType(RecentContact recent) {
        Integer cType = recent.getSessionType() == SessionTypeEnum.P2P ? contactTypes.get(recent.getContactId()) : null;
        if (cType == null) {
            return false;
        }
        Map<String, Object> current = recent.getExtension() == null
                ? Collections.<String, Object>emptyMap() : recent.getExtension();
        Map<String, Object> extension = new HashMap<>(current);
        for (int i = 0; i < extensionKeys.size(); i++) {
            extension.remove(extensionKeys.valueAt(i));
        }
        if (extensionKeys.get(cType) != null) {
            extension.put(extensionKeys.get(cType), Boolean.TRUE);
        }
        if (extension.equals(current)) {
            return false;
        }
        recent.setExtension(extension);
        return true;
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            for (RecentContact recent : recentContacts) {
                applyContactType(recent);
            }
            for (RecentSessionListener listener : new ArrayList<>(listeners)) {
                listener.onRecentContactsChanged(recentContacts);
            }
            int unread = getTotalUnread();
            for (RecentSessionListener listener : new ArrayList<>(unreadListeners)) {
                listener.onUnreadChanged(unread);
            }
        }
    };

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (RecentSessionListener listener : new ArrayList<>(listeners)) {
                listener.onMessagesReceived(messages);
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            for (RecentSessionListener listener : new ArrayList<>(listeners)) {
                listener.onMessageStatusChanged(message);
            }
        }
    };

    private final UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            for (RecentSessionListener listener : new ArrayList<>(listeners)) {
                listener.onUserInfoChanged2(accounts);
            }
        }
    };

    /** The conversations of one category. */
    public static class SessionCategory {

        private final List<YbSectionEntity> entities;

        SessionCategory(List<YbSectionEntity> entities) {
            this.entities = entities;
        }

        public List<YbSectionEntity> getEntities() {
            return entities;
        }

        public int getUnreadCount() {
            int unread = 0;
            for (YbSectionEntity entity : entities) {
                unread += entity.t.getUnreadCount();
            }
            return unread;
        }
    }

    /** Told of changes to the recent conversations; each screen overrides what it shows. */
    public static abstract class RecentSessionListener {

        public void onRecentContactRemoved(RecentContact recentContact) {
        }

        /** A drag-to-clear unread bubble was dropped (id: the conversation, or "0" for all). */
        public void onDropCompleted(Object id, boolean explosive) {
        }

        public void onMessagesReceived(List<IMMessage> messages) {
        }

        public void onRecentContactsChanged(List<RecentContact> contacts) {
        }

        public void onRecentContactsLoaded() {
        }

        public void onMessageStatusChanged(IMMessage message) {
        }

        public void onUserInfoChanged2(List<String> accounts) {
        }

        public void onOnlineStateChanged(Set<String> accounts) {
        }

        public void onUnreadChanged(int unreadCount) {
        }
    }
}
