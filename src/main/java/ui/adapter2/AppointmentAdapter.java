/*
 * Binds Appointment items to rows of item_book_reg. getView inflates a row once, caches its child
 * views in an AppointmentViewHolder stored as the row's tag, and scales it with ScreenScaleUtils.
 * Recycled rows reuse the holder and are only rebound. All seven views are set on every call, so
 * no value carries over from a row's earlier item.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;

import app.model.Appointment;
import screenscale.ScreenScaleUtils;
import app.userconfig.UserConfig;

/***
 * 预约adapter
 */
public class AppointmentAdapter extends ArrayAdapter<Appointment> {

    private LayoutInflater inflater;

    public AppointmentAdapter(Context context) {
        super(context, R.layout.item_book_reg);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for an empty adapter instead of indexing position -1; otherwise returns the
     * item at getCount() - 1.
     */
    public Appointment getLastItem() {
        return isEmpty() ? null : getItem(getCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_reg, parent, false);
            holder = new AppointmentViewHolder();
            holder.doctorAvatar = (ImageView) convertView.findViewById(R.id.img_doctor);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.doctorNameText = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.placeText = (TextView) convertView.findViewById(R.id.tv_place);
            holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_book_order_no);
            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_cancel);
            convertView.setTag(holder);
            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (AppointmentViewHolder) convertView.getTag();
        }
        Appointment info = getItem(position);
        holder.typeText.setText(info.getClinicName());
        holder.doctorNameText.setText(info.getDoctorName());
        holder.orderNoText.setText(info.getAppointNum());

        // An apptType of 3 shows the fixed book_place_online string instead of the item's place.
        if (info.getApptType() == 3) {
            holder.placeText.setText(R.string.book_place_online);
        } else {
            holder.placeText.setText(info.getPlace());
        }
        String time = DateUtils.formatBookTime(getContext(), info.getTreatDate(), info.getTimeLimit());
        holder.timeText.setText(time);
        // The avatar URL is built by UserConfig from the doctor id, the constant 1 and the avatar
        // value; yb_default_doctor is passed to BitmapUtils along with it.
        String downloadUrl = UserConfig.getInstance().getDownloadUrl(info.getDoctorId(), 1, info.getDoctorAvatar());
        BitmapUtils.displayImage(holder.doctorAvatar, downloadUrl, R.drawable.yb_default_doctor);

        // The iv_cancel icon is visible only when the status is exactly "0"; a null status hides
        // it, since equals is called on the literal.
        holder.cancelIcon.setVisibility("0".equals(info.getStatus()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class AppointmentViewHolder {
        ImageView doctorAvatar;
        TextView typeText;
        TextView doctorNameText;
        TextView timeText;
        TextView placeText;
        TextView orderNoText;
        ImageView cancelIcon;
    }

}
