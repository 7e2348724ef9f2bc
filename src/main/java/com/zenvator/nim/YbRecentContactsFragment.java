/*
 * Lists recent chat sessions for one category number (cType, read from the fragment arguments,
 * default 1) in a RecyclerView, with an empty-state layout shown when the list has no rows. The
 * rows come from the RecentSessionManager singleton. Each load or change rebuilds sectionEntities
 * from the chosen category. For category 1 it also adds one summary row for each non-empty
 * category 6, 5 and 3, then sorts and redraws. The listener is registered in initEvents and
 * removed in onDestroy. While a drag is running, changes are only cached in contactCache, and the
 * reload waits until the drop finishes.
 */
package com.zenvator.nim;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.common.session.extension.AdviceAttachment;
import com.netease.nim.common.session.extension.CardAttachment;
import com.netease.nim.common.session.extension.GuessAttachment;
import com.netease.nim.common.session.extension.SnapChatAttachment;
import com.netease.nim.common.session.extension.StickerAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.yibaomd.YbRecentContactsCallback;
import com.netease.nim.yibaomd.YbSectionEntity;
import com.netease.nim.yibaomd.adapter.YbRecentContactAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YbRecentContactsFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ViewGroup emptyLayout;
    private TextView emptyText;

    /**
     * Backing list handed to the adapter in initMessageList, so it is only ever mutated in place
     * and then followed by a notify call; it is never reassigned.
     */
    private List<YbSectionEntity> sectionEntities;
    /**
     * Holds, by contact id, contacts that changed while a drag was running; a repeated id
     * overwrites the earlier entry. It only acts as a pending-reload flag, because onDropCompleted
     * clears it and reloads everything from the manager.
     */
    private Map<String, RecentContact> contactCache;
    private YbRecentContactAdapter adapter;
    private YbRecentContactsCallback callback;

    private RecentSessionManager recentContactRepository;

    /**
     * Category shown by this instance; it stays 1 until initEvents reads the argument, and it is
     * also passed on when a P2P chat is opened.
     */
    private int sessionCType = 1;

    /**
     * Summary rows (cType != 0) sort before ordinary rows, e.g. cType 5 vs 0 gives (0) - (1) = -1.
     * Two summary rows compare equal, so the stable Collections.sort keeps their insertion order
     * 6, 5, 3.
     */
    private static Comparator<YbSectionEntity> sessionComparator = new Comparator<YbSectionEntity>() {
        @Override
        public int compare(YbSectionEntity o1, YbSectionEntity o2) {
            if (o1.cType != 0 || o2.cType != 0) {
                return (o1.cType != 0 ? 0 : 1) - (o2.cType != 0 ? 0 : 1);
            }
            // sticky contacts (tag bit 1) come first, then the most recent
            long tag = (o1.t.getTag() & 1L) -
                    (o2.t.getTag() & 1L);
            if (tag != 0) {
                return tag > 0 ? -1 : 1;
            } else {
                // Uses the sign of the long difference so no int cast can overflow; the larger
                // time returns -1, so newer rows come first.
                long time = o1.t.getTime() - o2.t.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    private SimpleClickListener<YbRecentContactAdapter> clickListener = new SimpleClickListener<YbRecentContactAdapter>() {

        @Override
        public void onItemClick(YbRecentContactAdapter adapter, View view, int position) {
            YbSectionEntity sectionEntity = adapter.getItem(position);
            // A summary row opens a new activity that hosts another instance of this fragment for
            // that category.
            if(sectionEntity.cType != 0) {
                YbSessionListActivity.startSessionList(getActivity(), sectionEntity.cType);
            }else if (sectionEntity.t.getSessionType() == SessionTypeEnum.Team) {
                NimUIKit.startTeamSession(getActivity(), sectionEntity.t.getContactId());
            } else if (sectionEntity.t.getSessionType() == SessionTypeEnum.P2P) {
                YbP2PMessageActivity.start(getActivity(), sectionEntity.t.getContactId(), null, sessionCType, "", "", true);
            }
        }

        @Override
        public void onItemLongClick(YbRecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(YbRecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(YbRecentContactAdapter adapter, View view, int position) {

        }
    };

    /**
     * Collects @-messages by session id; the set drops repeated IMMessage objects.
     */
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    RecentSessionManager.RecentSessionListener contactListener = new RecentSessionManager.RecentSessionListener() {
        @Override
        public void onRecentContactRemoved(RecentContact recentContact) {
            // A null contact means the manager cleared all recent contacts.
            if (recentContact != null) {
                for (YbSectionEntity sectionEntity : sectionEntities) {
                    if (TextUtils.equals(sectionEntity.t.getContactId(), recentContact.getContactId()) &&
                            sectionEntity.t.getSessionType() == recentContact.getSessionType()) {
                        // Returning right after the removal ends the for-each loop before it takes
                        // another step on the modified list. Continuing would throw
                        // ConcurrentModificationException, and only the first match is removed.
                        sectionEntities.remove(sectionEntity);
                        sortAndRefresh();
                        return;
                    }
                }
            } else {
                // recent contacts has been deleted, clear all data
                sectionEntities.clear();
                sortAndRefresh();
            }
        }

        @Override
        public void onDropCompleted(Object id, boolean explosive) {
            // With nothing cached there is no deferred change to apply.
            if ((contactCache != null) && !contactCache.isEmpty()) {
                if (explosive) {
                    // An explosive drop on a RecentContact discards only that contact's cached
                    // entry, and the string id "0" discards all of them.
                    if (id instanceof RecentContact) {
                        RecentContact recentContact = (RecentContact) id;
                        contactCache.remove(recentContact.getContactId());
                    } else if ((id instanceof String) && ((String) id).contentEquals("0")) {
                        contactCache.clear();
                    }
                }

                // If the drop consumed every cached change, no reload is needed.
                if (contactCache.isEmpty()) {
                    return;
                }

                // perform the cached modification operations
                contactCache.clear();
                // The callback can fire while the fragment is detached, and the reload touches
                // views.
                if (isAdded()) {
                    YbRecentContactsFragment.this.onRecentContactsLoaded();
                }
            }
        }

        @Override
        public void onMessagesReceived(List<IMMessage> messages) {
            if (messages == null) {
                return;
            }
            for (IMMessage message : messages) {
                if (!TeamMemberAitHelper.isAitMessage(message)) {
                    continue;
                }
                Set<IMMessage> set = aitMessages.get(message.getSessionId());
                if (set != null) {
                    set.add(message);
                } else {
                    set = new HashSet<>();
                    set.add(message);
                    aitMessages.put(message.getSessionId(), set);
                }
            }
        }

        @Override
        public void onRecentContactsChanged(List<RecentContact> contacts) {
            // A non-touchable DropManager means a drag is running, so changes are stored and the
            // reload waits until onDropCompleted.
            if (!DropManager.getInstance().isTouchable()) {
                // if in dragging, store the newest recent contacts and refresh later
                for (RecentContact item : contacts) {
                    contactCache.put(item.getContactId(), item);
                }

                return;
            }

            if (isAdded()) {
                YbRecentContactsFragment.this.onRecentContactsLoaded();
            }
        }

        @Override
        public void onRecentContactsLoaded() {
            if (isAdded()) {
                YbRecentContactsFragment.this.onRecentContactsLoaded();
            }
        }

        @Override
        public void onMessageStatusChanged(IMMessage message) {
            // Every summary row whose recent message matches is updated, and the scan goes on past
            // it. It stops after the first matching ordinary row.
            int index = 0;
            for (; index < sectionEntities.size(); index++) {
                YbSectionEntity sectionEntity = sectionEntities.get(index);
                RecentContact recent = sectionEntity.t;
                if (TextUtils.equals(recent.getRecentMessageId(), message.getUuid())) {
                    recent.setMsgStatus(message.getStatus());
                    refreshViewHolderByIndex(index);
                    if(sectionEntity.cType == 0){
                        break;
                    }
                }
            }
        }

        // User info can change names and order, so the rows are re-sorted as well as redrawn.
        @Override
        public void onUserInfoChanged2(List<String> accounts) {
            sortAndRefresh();
        }

        @Override
        public void onOnlineStateChanged(Set<String> accounts) {
            // Online state only changes how rows look, so there is no re-sort.
            notifyDataSetChanged();
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        emptyLayout = (ViewGroup) findView(R.id.emptyLayout);
        emptyText = (TextView) findView(R.id.tv_empty);

    }


    /**
     * Maps a category to its empty-list hint; SparseIntArray.get returns 0 for categories not
     * listed here.
     */
    public static final SparseIntArray cTypeHintRes = new SparseIntArray();

    static {
        cTypeHintRes.put(1, R.string.msg_no_sz);
        cTypeHintRes.put(3, R.string.msg_no_hz);
        cTypeHintRes.put(5, R.string.msg_no_sz);
        cTypeHintRes.put(6, R.string.msg_no_sz);
    }

    @Override
    protected void initEvents() {
        // A Bundle must have been set with setArguments; both hosts shown in this code set one
        // that holds cType.
        Bundle argument = getArguments();
        sessionCType = argument.getInt("cType", 1);
        emptyText.setHint(cTypeHintRes.get(sessionCType));
        // Must run before the load below, because onRecentContactsLoaded writes to sectionEntities
        // and the adapter that this creates.
        initMessageList();
        recentContactRepository = RecentSessionManager.getInstance();
        if (isAdded()) {
            onRecentContactsLoaded();
        }
        // true registers the listener; onDestroy passes false to remove the same instance.
        recentContactRepository.registerListener(contactListener, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yb_nim_recent_contacts;
    }

    private void initCallBack() {
        callback = new YbRecentContactsCallback() {

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the recent message by its uuid and returns the "content" entry of its
                // remote extension. The result is null if the message is not found or has no
                // extension.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Gives fixed or derived digest text for each custom attachment type and null for
                // any other type.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof CardAttachment) {
                    CardAttachment cardAttachment = (CardAttachment) attachment;
                    return getString(R.string.yb_card_msg, cardAttachment.getName());
                } else if (attachment instanceof AdviceAttachment) {
                    return "[咨询意见]";
                }
                return null;
            }

            @Override
            public String getOtpName(RecentContact recentContact) {
                return null;
            }

            @Override
            public String getOrgFrom(RecentContact recentContact) {
                return "";
            }

            @Override
            public boolean isDisPatient(RecentContact recentContact) {
                return false;
            }

            @Override
            public YbRecentContactsCallback.YbConsultStatus getConsultStatus(RecentContact recentContact) {
                return YbRecentContactsCallback.YbConsultStatus.Hide;
            }
        };
    }

    private void initMessageList() {
        sectionEntities = new ArrayList<>();
        contactCache = new HashMap<>(3);

        // The adapter shares the sectionEntities instance, so later in-place edits are seen after
        // a notify call.
        adapter = new YbRecentContactAdapter(recyclerView, sectionEntities);

        initCallBack();

        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(clickListener);
        // drop listener
        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {

            @Override
            public void onDropBegin() {
                clickListener.setShouldDetectGesture(false);
            }

            @Override
            public void onDropEnd() {
                clickListener.setShouldDetectGesture(true);
            }
        });
    }

    /**
     * Redraws every row, then shows the empty layout only when the list has no rows.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        boolean isEmpty = sectionEntities.isEmpty();
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: for sessionCType 1, with category 6 empty, category 5 holding 2 rows and category 3
     * holding 1, the list gets summary rows for 5 and 3, then category 1's rows. Sorting keeps 5
     * then 3 at the top.
     */
    private void onRecentContactsLoaded() {
        RecentSessionManager.SessionCategory category = recentContactRepository.getCategory(sessionCType);
        sectionEntities.clear();
        if (sessionCType == 1) {
            int[] cTypes = {6, 5, 3};
            for (int i = 0; i < cTypes.length; i++) {
                int cType = cTypes[i];
                RecentSessionManager.SessionCategory sectionEntity = recentContactRepository.getCategory(cType);
                if (!sectionEntity.getEntities().isEmpty()) {
                    // Sorts the category's own list in place, so get(0) is its sticky or newest
                    // contact.
                    sortRecentContacts(sectionEntity.getEntities());
                    // The summary row carries the category's unread count and that top contact,
                    // whose data the row displays.
                    YbSectionEntity entity = new YbSectionEntity(cType, sectionEntity.getUnreadCount(), ((YbSectionEntity) sectionEntity.getEntities().get(0)).t);
                    sectionEntities.add(entity);
                }
            }
        }
        sectionEntities.addAll(category.getEntities());
        sortAndRefresh();
    }

    private void sortRecentContacts(List<YbSectionEntity> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, sessionComparator);
    }

    private void sortAndRefresh(){
        sortRecentContacts(sectionEntities);
        notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both singletons so neither keeps calling back into a destroyed
        // fragment.
        recentContactRepository.registerListener(contactListener, false);
        DropManager.getInstance().setDropListener(null);
    }

    protected void refreshViewHolderByIndex(final int index) {
        // Posts notifyItemChanged to the UI thread, or runs it at once if already there.
        // getActivity() must be non-null, so the fragment must still be attached.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });
    }
}
