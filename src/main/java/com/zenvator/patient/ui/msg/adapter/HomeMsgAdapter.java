package com.zenvator.patient.ui.msg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.CircleImageView;

import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

/**
 * 首页消息
 */
public class HomeMsgAdapter extends SimpleCursorAdapter {
    private UserConfig msgInfoHelper = UserConfig.getInstance();

    private int dateIndex;
    private int descIndex;
    private int bizTypeIndex;
    private int titleIndex;
    private int readCountIndex;
    private int customerIdIndex;
    private int imgIndex;

    public HomeMsgAdapter(Context context) {
        super(context, R.layout.item_msg, null,
                new String[]{"msg_desc", "msg_title"}, new int[]{
                R.id.tv_content, R.id.tv_title}, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    private void cacheColumnIndexes(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        dateIndex = cursor.getColumnIndex("date");
        cursor.getColumnIndex("msg_id");
        descIndex = cursor.getColumnIndex("msg_desc");
        bizTypeIndex = cursor.getColumnIndex("msg_biz_type");
        titleIndex = cursor.getColumnIndex("msg_title");
        readCountIndex = cursor.getColumnIndex("readcount");
        cursor.getColumnIndex("im_id");
        customerIdIndex = cursor.getColumnIndex("customer_id");
        imgIndex = cursor.getColumnIndex("img");
        cursor.getColumnIndex("sender");
        cursor.getColumnIndex("mime_type");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        HomeMsgViewHolder holder = (HomeMsgViewHolder) view.getTag();
        // 消息内容
        holder.contentView.setText(cursor.getString(descIndex));
        String dateStr = cursor.getString(dateIndex);
        holder.dateView.setText(TextUtils.isEmpty(dateStr) ? "" : DateUtils
                .formatRelativeTime(Long.parseLong(dateStr), true));

        String url = "";
        // 默认头像
        int resId = R.drawable.yb_default_doctor;
        int bizType = cursor.getInt(bizTypeIndex);
        if (bizType == 0) {
            holder.titleView.setText(cursor.getString(titleIndex));
            String customerId = cursor.getString(customerIdIndex);
            String img = cursor.getString(imgIndex);

            url = msgInfoHelper.getDownloadUrl(customerId, 1, img);
        } else {
            resId = msgInfoHelper.getAvatarRes(bizType);
            holder.titleView.setText(msgInfoHelper.getMsgName(bizType));
        }
        // 头像
        BitmapUtils.displayImage(holder.avatarView, url, resId);
        // 仅 bizType 为 0 时显示边框
        holder.avatarView.setDrawBorder(bizType == 0);

        int readCount = cursor.getInt(readCountIndex);
        // bizType 为 0、9、10 时不处理未读标记
        if (bizType != 0 && bizType != 9 && bizType != 10) {
            holder.unreadPointView.setVisibility(readCount == 0 ? View.GONE : View.VISIBLE);
            holder.unreadCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        cacheColumnIndexes(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        HomeMsgViewHolder holder = new HomeMsgViewHolder();
        holder.avatarView = view.findViewById(R.id.iv_img);
        holder.unreadCountView = view.findViewById(R.id.tv_unread_count);
        holder.unreadPointView = view.findViewById(R.id.tv_unread_point);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.dateView = view.findViewById(R.id.tv_date);
        holder.contentView = view.findViewById(R.id.tv_content);

        view.setTag(holder);
        ScreenScaleUtils.scaleView(view);
        return view;
    }

    private class HomeMsgViewHolder {
        TextView unreadCountView;
        TextView unreadPointView;
        TextView titleView;
        TextView dateView;
        TextView contentView;
        CircleImageView avatarView;
    }
}
