/*
 * Shows MsgBean rows whose content object is an LyBean, each with the creator's name, the relative
 * create time, an avatar and one text line. That line comes from the reply, the original content
 * or the message description. getView inflates a row and caches its child views in a holder on
 * first use, then rebinds every field. Avatar and content clicks go to the ItemClickListener with
 * the row position.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.ItemClickListener;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

/**
 * 留言消息列表
 */
public class CommonMsgAdapter extends ArrayAdapter<MsgBean> {

    private LayoutInflater inflater;
    private ItemClickListener listener;
    private UserConfig avatarHelper;// 头像辅助处理类

    public CommonMsgAdapter(Context context, ItemClickListener clickListener) {
        super(context, R.layout.item_common_msg_content);
        inflater = LayoutInflater.from(context);
        this.listener = clickListener;
        avatarHelper = UserConfig.getInstance();
    }


    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        ContentHolder holder;
        View v = cv;
        if (v == null) {
            holder = new ContentHolder();
            v = inflater.inflate(R.layout.item_common_msg_content, parent, false);
            holder.time = v.findViewById(R.id.tv_time);
            holder.contentLayout = v.findViewById(R.id.ll_content);
            holder.name = v.findViewById(R.id.tv_name);
            holder.avatar = v.findViewById(R.id.civ_avatar);
            holder.desc = v.findViewById(R.id.tv_desc);
            holder.viewDetail = v.findViewById(R.id.tv_view_detail);
            v.setTag(holder);
            ScreenScaleUtils.scaleView(v);
        } else {
            holder = (ContentHolder) v.getTag();
        }

        MsgBean item = getItem(position);
        holder.name.setText(item.getCreateName());
        holder.time.setText(DateUtils.formatRelativeTimeString(item.getCreateTime(), false));

        holder.viewDetail.setText(R.string.message_board_with_doctor);

        // The avatar URL is built from the creator id, the constant 1 and the stored avatar value;
        // the default doctor drawable shows while loading.
        String avatarUrl = avatarHelper.getDownloadUrl(item.getCreateBy(), 1, item.getAvatar());
        BitmapUtils.displayImage(holder.avatar, avatarUrl, R.drawable.yb_default_doctor);

        // The cast requires every item's content object to be an LyBean; another type throws
        // ClassCastException.
        LyBean data = (LyBean) item.getMsgContentObj();
        // Reply text wins when it is non-empty, otherwise the original content is used; e.g. reply
        // "" with content "hi" gives "hi".
        String contentStr = TextUtils.isEmpty(data.getReplyContent()) ? data.getContent() : data.getReplyContent();
        // Items carrying this message code replace both with the message description.
        if ("0000004".equals(item.getMsgCode())) {   // 此类消息取消息的描述
            contentStr = item.getMsgDesc();
        }
        holder.desc.setText(contentStr);

        // A new listener is made on each bind, so the position it captures matches the item now
        // shown in a recycled view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };

        holder.avatar.setOnClickListener(onClickListener);
        holder.contentLayout.setOnClickListener(onClickListener);

        return v;
    }


    /**
     * Child views of one row, cached as the view's tag by getView.
     */
    private class ContentHolder {
        TextView time;
        LinearLayout contentLayout;
        TextView name;
        ImageView avatar;
        TextView desc;
        TextView viewDetail;
    }

}
