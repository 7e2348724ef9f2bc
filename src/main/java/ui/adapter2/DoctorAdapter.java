/*
 * Binds DoctorInfo items to rows of item_doctor. The constructor flag showClinicName decides once,
 * for the whole adapter, whether the clinic type view is filled. UserConfig is fetched once and
 * reused for every avatar URL. getView inflates, scales and caches a row's views in a
 * DoctorViewHolder on first use, then rebinds the doctor's fields on every call.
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

import app.model.DoctorInfo;
import screenscale.ScreenScaleUtils;
import app.userconfig.UserConfig;

/***
 * 医生列表adapter
 */
public class DoctorAdapter extends ArrayAdapter<DoctorInfo> {

    private LayoutInflater inflater;
    private boolean showClinicName;
    private UserConfig avatarHelper;

    public DoctorAdapter(Context context) {
        // The one-argument constructor leaves clinic names unfilled by passing false.
        this(context, false);
    }

    public DoctorAdapter(Context context, boolean isShowClinicName) {
        super(context, R.layout.item_doctor);
        showClinicName = isShowClinicName;
        inflater = LayoutInflater.from(getContext());
        avatarHelper = UserConfig.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorViewHolder holder;
        if (convertView == null) {
            holder = new DoctorViewHolder();
            convertView = inflater.inflate(R.layout.item_doctor, parent, false);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dispensedPrescText = (TextView) convertView.findViewById(R.id.tv_dispensed_presc);
            holder.offlineApptText = (TextView) convertView.findViewById(R.id.tv_appt_type_offline);
            holder.onlineApptText = (TextView) convertView.findViewById(R.id.tv_appt_type_online);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_hospital);
            holder.roomText = (TextView) convertView.findViewById(R.id.tv_room);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.vipText = (TextView) convertView.findViewById(R.id.tv_vip);
            holder.exportsText = (TextView) convertView.findViewById(R.id.tv_exports);
            holder.clinicTypeText = (TextView) convertView.findViewById(R.id.tv_clinic_type);
            convertView.setTag(holder);
            ScreenScaleUtils.scaleView(convertView);
        }else{
            holder = (DoctorViewHolder) convertView.getTag();
        }
        final DoctorInfo info = getItem(position);
        String type = info.getRelationType();
        // Relation types "0", "1" and "2" show the yb_vip badge; any other value, null included,
        // hides it.
        if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
            holder.vipText.setText(R.string.yb_vip);
            holder.vipText.setVisibility(View.VISIBLE);
        } else {
            holder.vipText.setVisibility(View.GONE);
        }
        // When the flag is false this view is never touched, so it keeps the visibility and text
        // the layout gives it; because the flag is fixed per adapter, recycled rows stay
        // consistent.
        if(showClinicName){
            holder.clinicTypeText.setVisibility(View.VISIBLE);
            holder.clinicTypeText.setText(info.getClinicName());
        }
        holder.nameText.setText(info.getName());
        // The tv_dispensed_presc label shows only when isDisPatient() equals the string "1".
        holder.dispensedPrescText.setVisibility("1".equals(info.isDisPatient()) ? View.VISIBLE : View.GONE);
        // Membership is checked with boxed Integer values: 1 shows tv_appt_type_offline and 3
        // shows tv_appt_type_online. A null list hides both, so both views are set on every path.
        if(info.getApptTypeList()!=null){
            holder.offlineApptText.setVisibility(info.getApptTypeList().contains(Integer.valueOf(1)) ? View.VISIBLE : View.GONE);
            holder.onlineApptText.setVisibility(info.getApptTypeList().contains(Integer.valueOf(3)) ? View.VISIBLE : View.GONE);
        }else{
            holder.offlineApptText.setVisibility(View.GONE);
            holder.onlineApptText.setVisibility(View.GONE);
        }
        holder.hospitalText.setText(info.getHospitalName());
        holder.titleText.setText(info.getTitle());
        String roomName = info.getRoomName();
        holder.roomText.setText(roomName);
        // The room view is hidden for a null or empty room name, so no blank line is left in the
        // row.
        holder.roomText.setVisibility(TextUtils.isEmpty(roomName)?View.GONE:View.VISIBLE);
        holder.exportsText.setText(info.getExports());

        // The avatar URL is built from the doctor id, the constant 1 and the avatar value, with
        // yb_default_doctor passed as the drawable.
        String avatar = avatarHelper.getDownloadUrl(info.getId(),1,info.getAvatar());
        BitmapUtils.displayImage(holder.avatarImage,avatar,R.drawable.yb_default_doctor);

        return convertView;
    }

    private class DoctorViewHolder {
        TextView clinicTypeText;
        ImageView avatarImage ;
        TextView nameText;
        TextView dispensedPrescText;
        TextView offlineApptText; //线下问诊
        TextView onlineApptText; //线上问诊
        TextView vipText;//vip
        TextView hospitalText;
        TextView roomText;
        TextView titleText; //职称
        TextView exportsText; //擅长
    }

}
