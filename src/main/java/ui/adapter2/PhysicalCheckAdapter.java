/*
 * Binds ExamReport items to rows of item_health_record, with labels and a status badge chosen per
 * item. The constructor turns the isShowLine flag into a View visibility once. getView applies it
 * to the line view only when a row is inflated, which works because every row of this adapter gets
 * the same value. Recycled rows reuse the HealthRecordViewHolder kept in the tag and are fully
 * rebound.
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
import com.zenvator.utils.DateUtils;

import app.model.ExamReport;
import screenscale.ScreenScaleUtils;

/***
 * Health record list adapter
 */
public class PhysicalCheckAdapter extends ArrayAdapter<ExamReport> {

    private LayoutInflater inflater;
    private int lineVisibility;

    public PhysicalCheckAdapter(Context context) {
        // The one-argument form shows the line view; Boolean.TRUE is unboxed to true.
        this(context, Boolean.TRUE);
    }

    public PhysicalCheckAdapter(Context context, boolean isShowLine) {
        super(context, R.layout.item_health_record);
        inflater = LayoutInflater.from(context);
        lineVisibility = isShowLine ? View.VISIBLE : View.GONE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthRecordViewHolder holder;
        if (convertView == null) {
            holder = new HealthRecordViewHolder();
            convertView = inflater.inflate(R.layout.item_health_record, parent, false);
            convertView.findViewById(R.id.line).setVisibility(lineVisibility);
            holder.recordTitleText = (TextView) convertView.findViewById(R.id.tv_record_title);
            holder.recordDateLabelText = (TextView) convertView.findViewById(R.id.tv_record_date_label);
            holder.recordDateText = (TextView) convertView.findViewById(R.id.tv_record_date);
            holder.recordStatusText = (TextView) convertView.findViewById(R.id.tv_record_status);
            holder.hospitalLabelText = (TextView) convertView.findViewById(R.id.tv_hospital_label);
            holder.hospitalNameText = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holder.roomNameText = (TextView) convertView.findViewById(R.id.tv_room_name);
            holder.picIcon = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (HealthRecordViewHolder) convertView.getTag();
        }
        ExamReport info = getItem(position);
        // A recorderType of 4 switches to the medical-check date and organisation labels and hides
        // the room name; any other type uses the visit labels and shows the room.
        if (4 == info.getRecorderType()) {
            holder.recordDateLabelText.setText(R.string.yb_medical_check_date_label);
            holder.hospitalLabelText.setText(R.string.yb_medical_check_org_label);
            holder.roomNameText.setVisibility(View.GONE);
        } else {
            holder.recordDateLabelText.setText(R.string.yb_visit_date_label);
            holder.hospitalLabelText.setText(R.string.medical_hospital_visit);
            holder.roomNameText.setVisibility(View.VISIBLE);
        }

        String treatDate = info.getCheckTime();
        holder.recordDateText.setText(DateUtils.normalizeDate(treatDate));
        holder.recordTitleText.setText(info.getHealthRecordName());
        holder.hospitalNameText.setText(info.getHospitalName());
        holder.roomNameText.setText(info.getRoomName());
        // The picture icon shows only when isHavePic() is true.
        holder.picIcon.setVisibility((info.isHavePic()) ? View.VISIBLE : View.GONE);

        String status = info.getStatus();
        // The badge is made visible first because the final else hides it, and a recycled row that
        // was hidden must show again for a known status.
        holder.recordStatusText.setVisibility(View.VISIBLE);
        // Statuses "0", "2", "3" and "4" each pick a label string and a rounded background; for
        // example "3" gives yb_refused on yb_corner_red_shap. Any other value, "1" or null
        // included, hides the badge.
        if ("0".equals(status)) { //待判读
            holder.recordStatusText.setText(R.string.report_read_status_wait);
            holder.recordStatusText.setBackgroundResource(R.drawable.yb_corner_yellow_shap);
        } else if ("2".equals(status)) {
            holder.recordStatusText.setText(R.string.yb_readout);
            holder.recordStatusText.setBackgroundResource(R.drawable.yb_corner_light_blue_shap);
        } else if ("3".equals(status)) {
            holder.recordStatusText.setText(R.string.yb_refused);
            holder.recordStatusText.setBackgroundResource(R.drawable.yb_corner_red_shap);
        } else if ("4".equals(status)) {
            holder.recordStatusText.setText(R.string.yb_expired);
            holder.recordStatusText.setBackgroundResource(R.drawable.yb_corner_gray_shap);
        } else {
            holder.recordStatusText.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class HealthRecordViewHolder {
        TextView recordTitleText;
        TextView recordStatusText;
        TextView recordDateLabelText;
        TextView recordDateText;
        TextView hospitalLabelText;
        TextView hospitalNameText;
        TextView roomNameText;
        ImageView picIcon;
    }

}
