/*
 * Lists LyBean entries in rows showing the text and an optional thumbnail. Each row also has an
 * expiry marker, a reply line built from the doctor name and reply, and the reply or leave time. A
 * colored circle cycles through four backgrounds by position. Child views are looked up once per
 * inflated view and kept in a LeaveHolder tag, and image clicks go to the ItemClickListener with
 * the row position.
 */
package app.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.ItemClickListener;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

/**
 * 留言列表
 */
public class LeaveMsgAdapter extends ArrayAdapter<LyBean> {

    private LayoutInflater inflater;
    private ItemClickListener listener;
    private UserConfig avatarHelper;

    /**
     * Picked by position modulo the array length: positions 0 to 3 get the four entries in order,
     * and position 5 gets the second entry again.
     */
    private static final int[] circleBackgrounds = {R.drawable.yb_bg_colour1_circle,
            R.drawable.yb_bg_colour2_circle,
            R.drawable.yb_bg_colour3_circle,
            R.drawable.yb_bg_colour4_circle};

    public LeaveMsgAdapter(Context context, ItemClickListener clickListener) {
        super(context, R.layout.item_second_ly_msg);
        inflater = LayoutInflater.from(context);
        this.listener = clickListener;
        avatarHelper = UserConfig.getInstance();
    }


    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        LeaveHolder holder;
        View v = cv;
        if (v == null) {
            holder = new LeaveHolder();
            v = inflater.inflate(R.layout.item_second_ly_msg, parent, false);
            holder.content = v.findViewById(R.id.tv_content);
            holder.image = v.findViewById(R.id.iv_img);
            holder.reply = v.findViewById(R.id.tv_reply);
            holder.time = v.findViewById(R.id.tv_time);
            holder.timeOut = v.findViewById(R.id.tv_time_out);

            holder.circle = v.findViewById(R.id.iv_circle);

            v.setTag(holder);
            ScreenScaleUtils.scaleView(v);
        } else {
            holder = (LeaveHolder) v.getTag();
        }

        LyBean item = getItem(position);

        String thumbnailPicture = item.getThumbnailPicture();
        // The image shows only when both the leave picture and the thumbnail are non-empty, and
        // only the thumbnail is loaded.
        if (TextUtils.isEmpty(item.getLeavePicture()) || TextUtils.isEmpty(thumbnailPicture)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);

            String imgUrl = avatarHelper.getLeaveMessageFileUrl(thumbnailPicture);
            // Requests a 200 by 200 size scaled for the screen, with the default picture used both
            // as placeholder and for errors.
            BitmapUtils.displayImageWithOverride(holder.image, imgUrl,
                    R.drawable.yb_default_picture, R.drawable.yb_default_picture,
                    ScreenScaleUtils.scaleWidth(getContext(), 200),
                    ScreenScaleUtils.scaleHeight(getContext(), 200));
        }
        holder.content.setText(item.getContent());

        // INVISIBLE rather than GONE keeps the marker's space, so expired and non-expired rows
        // have the same layout.
        if (item.isExpire()) {
            holder.timeOut.setVisibility(View.VISIBLE);
        } else {
            holder.timeOut.setVisibility(View.INVISIBLE);
        }

        String replyContent = item.getReplyContent();
        if (TextUtils.isEmpty(replyContent)) {
            holder.reply.setVisibility(View.GONE);
        } else {
            // Newlines become spaces and the text is HTML-escaped before it goes into the reply
            // template that Html.fromHtml parses, so a character such as < in a reply shows
            // literally. The doctor name is escaped too, and String.valueOf turns a null name into
            // "null".
            replyContent = TextUtils.htmlEncode(replyContent.replace("\n", " "));
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText(Html.fromHtml(getContext().getString(R.string.leave_msg_reply, TextUtils.htmlEncode(String.valueOf(item.getDoctorName())), replyContent)));
        }

        // The reply time is shown when present, otherwise the time the message was left.
        if (TextUtils.isEmpty(item.getReplyTime())) {
            holder.time.setText(DateUtils.formatRelativeTimeString(item.getLeaveTime(), false));
        } else {
            holder.time.setText(DateUtils.formatRelativeTimeString(item.getReplyTime(), false));
        }

        // Only the image is clickable in this row; the listener may be null.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        // The circle color is set on every bind, so a recycled row gets the color for its new
        // position.
        holder.circle.setBackgroundResource(circleBackgrounds[position % circleBackgrounds.length]);
        return v;
    }

    private class LeaveHolder {
        ImageView image;
        TextView content;

        TextView reply;
        TextView time;
        TextView timeOut;

        ImageView circle;
    }

}
