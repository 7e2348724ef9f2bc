/*
 * Binds ConsultRecord items to rows of item_advice. getView inflates and scales a row once and
 * keeps its five TextViews in an AdviceViewHolder attached as the tag. On every call it rebinds
 * all five from the record at position, so recycled rows show nothing stale.
 */
package ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;

import app.model.ConsultRecord;
import screenscale.ScreenScaleUtils;

/**
 * 接诊医嘱适配器
 */
public class ConsultAdviceAdapter extends ArrayAdapter<ConsultRecord> {

    private LayoutInflater inflater;

    public ConsultAdviceAdapter(Context context) {
        super(context, R.layout.item_advice);
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdviceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_advice, parent, false);
            holder = new AdviceViewHolder();
            holder.endTimeText = (TextView) convertView.findViewById(R.id.tv_endTime);
            holder.hasPrescText = (TextView) convertView.findViewById(R.id.tv_hasPresc);
            holder.doctorNameText = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.hospitalNameText = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holder.adviceContentText = (TextView) convertView.findViewById(R.id.tv_advice_content);
            convertView.setTag(holder);
            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (AdviceViewHolder) convertView.getTag();
        }

        final ConsultRecord consultRecord = getItem(position);
        holder.endTimeText.setText(DateUtils.normalizeDate(consultRecord.getEndTime()));
        // The tv_hasPresc label is shown only when isHavePresc() is true and hidden otherwise, so
        // a recycled row never keeps an earlier record's label.
        holder.hasPrescText.setVisibility((consultRecord.isHavePresc()) ? View.VISIBLE : View.GONE);
        holder.doctorNameText.setText(consultRecord.getDoctorName());
        holder.hospitalNameText.setText(consultRecord.getOrgName());
        String suggest = consultRecord.getSuggestion();
        // A null or empty suggestion shows the yb_wu string rather than a blank field, because
        // TextUtils.isEmpty treats both the same way.
        holder.adviceContentText.setText(TextUtils.isEmpty(suggest) ? getContext().getString(R.string.yb_wu) : suggest);
        return convertView;
    }

    private class AdviceViewHolder {
        TextView endTimeText;
        TextView hasPrescText;
        TextView doctorNameText;
        TextView hospitalNameText;
        TextView adviceContentText;
    }

}
