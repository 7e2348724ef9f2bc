/*
 * Shows one row per MsgBean with the creator's avatar and name, the message description, a
 * relative create date and an unread dot for new items. getView caches child views in a tag holder
 * the first time a view is inflated. moveToTop lets the caller replace a creator's existing row
 * with a newer message and put it first.
 */
package app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

/**
 * 消息列表
 */
public class MsgListAdapter extends ArrayAdapter<MsgBean> {

    private LayoutInflater inflater;
    private UserConfig avatarHelper;// 头像辅助处理类

    public MsgListAdapter(Context context) {
        super(context, R.layout.item_msg);

        inflater = LayoutInflater.from(context);
        avatarHelper = UserConfig.getInstance();
    }

    /**
     * Finds the first item from the same creator with a different create time, removes it and
     * inserts msg at index 0. For example, [A@1, B@1, C@1] with B@2 gives [B@2, A@1, C@1]. No
     * match, including an item with an equal time, leaves the list unchanged; a null msg is
     * ignored, and its creator id and time must not be null.
     */
    public void moveToTop(MsgBean msg) {
        if (msg == null) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            MsgBean msgBean = getItem(i);
            if (msg.getCreateBy().equals(msgBean.getCreateBy()) // 同一个人
                    && !msg.getCreateTime().equals(msgBean.getCreateTime())) {  // 时间不相同
                remove(msgBean);
                insert(msg, 0);
                return;
            }
        }
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        MsgHolder holder;
        View v = cv;
        if (v == null) {
            holder = new MsgHolder();
            v = inflater.inflate(R.layout.item_msg, parent, false);
            holder.avatar = v.findViewById(R.id.iv_img);
            holder.title = v.findViewById(R.id.tv_title);
            holder.date = v.findViewById(R.id.tv_date);
            holder.content = v.findViewById(R.id.tv_content);
            holder.unreadPoint = v.findViewById(R.id.tv_unread_point);
            v.setTag(holder);
            ScreenScaleUtils.scaleView(v);
        } else {
            holder = (MsgHolder) v.getTag();
        }

        MsgBean item = getItem(position);
        holder.content.setText(item.getMsgDesc());
        holder.title.setText(item.getCreateName());

        // The dot is set in both branches, so a recycled row never keeps the previous item's
        // unread dot.
        if (item.isNew()) {
            holder.unreadPoint.setVisibility(View.VISIBLE);
        } else {
            holder.unreadPoint.setVisibility(View.GONE);
        }

        holder.date.setText(DateUtils.formatRelativeTimeString(item.getCreateTime(), true));

        // The URL is built from the creator id, the constant 1 and the stored avatar value, with
        // the default doctor drawable as placeholder.
        String avatarUrl = avatarHelper.getDownloadUrl(item.getCreateBy(), 1, item.getAvatar());
        BitmapUtils.displayImage(holder.avatar, avatarUrl,  R.drawable.yb_default_doctor);

        return v;
    }


    /**
     * Child views of one row, cached as the view's tag by getView.
     */
    private class MsgHolder {
        ImageView avatar;
        TextView title;
        TextView date;
        TextView content;
        TextView unreadPoint;
    }

}
