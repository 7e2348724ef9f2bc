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
            holder.a = (TextView) convertView.findViewById(R.id.tv_record_title);
            holder.c = (TextView) convertView.findViewById(R.id.tv_record_date_label);
            holder.d = (TextView) convertView.findViewById(R.id.tv_record_date);
            holder.b = (TextView) convertView.findViewById(R.id.tv_record_status);
            holder.e = (TextView) convertView.findViewById(R.id.tv_hospital_label);
            holder.f = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holder.g = (TextView) convertView.findViewById(R.id.tv_room_name);
            holder.h = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (HealthRecordViewHolder) convertView.getTag();
        }
        ExamReport info = getItem(position);
        // A recorderType of 4 switches to the medical-check date and organisation labels and hides
        // the room name; any other type uses the visit labels and shows the room.
        if (4 == info.getRecorderType()) {
            holder.c.setText(R.string.yb_medical_check_date_label);
            holder.e.setText(R.string.yb_medical_check_org_label);
            holder.g.setVisibility(View.GONE);
        } else {
            holder.c.setText(R.string.yb_visit_date_label);
            holder.e.setText(R.string.medical_hospital_visit);
            holder.g.setVisibility(View.VISIBLE);
        }

        String treatDate = info.getCheckTime();
        holder.d.setText(DateUtils.normalizeDate(treatDate));
        holder.a.setText(info.getHealthRecordName());
        holder.f.setText(info.getHospitalName());
        holder.g.setText(info.getRoomName());
        // The picture icon shows only when isHavePic() is true.
        holder.h.setVisibility((info.isHavePic()) ? View.VISIBLE : View.GONE);

        String status = info.getStatus();
        // The badge is made visible first because the final else hides it, and a recycled row that
        // was hidden must show again for a known status.
        holder.b.setVisibility(View.VISIBLE);
        // Statuses "0", "2", "3" and "4" each pick a label string and a rounded background; for
        // example "3" gives yb_refused on yb_corner_red_shap. Any other value, "1" or null
        // included, hides the badge.
        if ("0".equals(status)) { //待判读
            holder.b.setText(R.string.report_read_status_wait);
            holder.b.setBackgroundResource(R.drawable.yb_corner_yellow_shap);
        } else if ("2".equals(status)) {
            holder.b.setText(R.string.yb_readout);
            holder.b.setBackgroundResource(R.drawable.yb_corner_light_blue_shap);
        } else if ("3".equals(status)) {
            holder.b.setText(R.string.yb_refused);
            holder.b.setBackgroundResource(R.drawable.yb_corner_red_shap);
        } else if ("4".equals(status)) {
            holder.b.setText(R.string.yb_expired);
            holder.b.setBackgroundResource(R.drawable.yb_corner_gray_shap);
        } else {
            holder.b.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class HealthRecordViewHolder {
        TextView a;
        TextView b;
        TextView c;
        TextView d;
        TextView e;
        TextView f;
        TextView g;
        ImageView h;
    }

}
