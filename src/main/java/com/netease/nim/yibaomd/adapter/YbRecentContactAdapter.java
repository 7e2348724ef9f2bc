package com.netease.nim.yibaomd.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.yibaomd.YbRecentContactsCallback;
import com.netease.nim.yibaomd.YbSectionEntity;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenvator.library.R;
import com.zenvator.utils.DateUtils;

import java.util.List;

/**
 * Rows of the recent-chat list: a category row (name, latest conversation's message, unread sum) or
 * a conversation row (peer, organisation, latest message, time, unread count).
 */
public class YbRecentContactAdapter extends RecyclerView.Adapter<YbRecentContactAdapter.ViewHolder> {

    private static final SparseIntArray categoryNames = new SparseIntArray();

    static {
        categoryNames.put(3, R.string.msg_hz);
        categoryNames.put(5, R.string.msg_dy);
        categoryNames.put(6, R.string.msg_jz);
    }

    private final LayoutInflater inflater;
    private final List<YbSectionEntity> data;
    private YbRecentContactsCallback callback;

    public YbRecentContactAdapter(RecyclerView recyclerView, List<YbSectionEntity> data) {
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        this.data = data;
    }

    public void setCallback(YbRecentContactsCallback callback) {
        this.callback = callback;
    }

    public YbSectionEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.yb_nim_recent_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YbSectionEntity entity = data.get(position);
        RecentContact recent = entity.t;
        int unreadCount;
        String orgFrom = null;
        if (entity.cType != 0) {
            holder.nameView.setText(categoryNames.get(entity.cType));
            unreadCount = entity.unreadCount;
        } else {
            String name = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
            String otpName = callback.getOtpName(recent);
            holder.nameView.setText(TextUtils.isEmpty(otpName) ? name : name + "（" + otpName + "）");
            orgFrom = callback.getOrgFrom(recent);
            unreadCount = recent.getUnreadCount();
        }
        holder.orgView.setText(orgFrom);
        holder.orgView.setVisibility(TextUtils.isEmpty(orgFrom) ? View.GONE : View.VISIBLE);
        holder.messageView.setText(getDigest(recent));
        holder.timeView.setText(DateUtils.formatRelativeTime(recent.getTime(), false));
        holder.unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        holder.unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    private String getDigest(RecentContact recent) {
        String digest = null;
        if (recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        } else if (recent.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        return digest != null ? digest : recent.getContent();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView orgView;
        final TextView messageView;
        final TextView timeView;
        final TextView unreadView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_nickname);
            orgView = itemView.findViewById(R.id.tv_org_from);
            messageView = itemView.findViewById(R.id.tv_message);
            timeView = itemView.findViewById(R.id.tv_date_time);
            unreadView = itemView.findViewById(R.id.tv_unread);
        }
    }
}
