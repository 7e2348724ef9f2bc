/*
 * Shows referral records with the receiving and transferring institution names, the referring
 * doctor, the receiving institution's logo, the creation time and a coloured status label. A row
 * is inflated once, scaled and given a holder in its tag; each bind reads the item at that
 * position. The status text is parsed to an int that indexes both the stateIcons table and the
 * stateNames array loaded from resources, so the two must stay in the same order.
 */
package ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import app.model.ReferralMessage;
import screenscale.ScreenScaleUtils;

/**
 * 分级诊疗列表适配器
 */
public class TieredMedicalAdapter extends ArrayAdapter<ReferralMessage> {

    private LayoutInflater inflater;

    private class TieredMedicalViewHolder {
        ImageView orgLogo;
        TextView recOrgName;
        TextView doctorName;
        TextView traOrgName;
        TextView state;
        TextView createTime;
    }

    /**
     * Loaded once in the constructor from yb_tired_medical_state; entry n is the label shown for
     * status value n.
     */
    private String[] stateNames;
    // 按状态值索引的状态背景
    private static final int[] stateIcons = new int[]{
            /*0*/R.drawable.yb_sheet_item_state_green,
            /*1*/R.drawable.yb_sheet_item_state_blue,
            /*2*/R.drawable.yb_sheet_item_state_red,
            /*3*/R.drawable.yb_sheet_item_state_red
    };

    public TieredMedicalAdapter(Context context) {
        super(context, R.layout.item_tiered_medical);
        inflater = LayoutInflater.from(context);

        stateNames = context.getResources().getStringArray(R.array.yb_tired_medical_state);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TieredMedicalViewHolder myHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tiered_medical, parent, false);
            myHolder = new TieredMedicalViewHolder();
            myHolder.orgLogo = (ImageView) convertView.findViewById(R.id.img_org);
            myHolder.recOrgName = (TextView) convertView.findViewById(R.id.tv_in_org_name);
            myHolder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            myHolder.state = (TextView) convertView.findViewById(R.id.tv_state);
            myHolder.traOrgName = (TextView) convertView.findViewById(R.id.tv_out_org_name);
            myHolder.createTime = (TextView) convertView.findViewById(R.id.tv_createtime);
            convertView.setTag(myHolder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            myHolder = (TieredMedicalViewHolder) convertView.getTag();
        }

        ReferralMessage appListModel = this.getItem(position);

        myHolder.recOrgName.setText(appListModel.getRecOrgShortName());
        myHolder.traOrgName.setText(appListModel.getTraOrgShortName());
        myHolder.doctorName.setText(appListModel.getRefDoctorName());
        BitmapUtils.displayImage(myHolder.orgLogo, appListModel.getRecOrgLogo(), R.drawable.yb_default_org);

        myHolder.createTime.setText(DateUtils.formatDateTimeMinute(appListModel.getCreateTime()));
        // An empty status hides the label, yet its background and text are still set using the
        // default index.
        myHolder.state.setVisibility(TextUtils.isEmpty(appListModel.getStatus()) ? View.GONE : View.VISIBLE);
        // FormatUtils.parseIntOrDefault is given 0 as its default, so status "2" selects index 2
        // in both stateIcons and stateNames.
        int state = FormatUtils.parseIntOrDefault(appListModel.getStatus(), 0);
        myHolder.state.setBackgroundResource(stateIcons[state]);
        myHolder.state.setText(stateNames[state]);

        return convertView;
    }

}
