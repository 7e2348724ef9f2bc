/*
 * Shows the details of one face-consultation booking. initData first fills the doctor, place and
 * remark from the MzBean passed as "model". loadDetail then fetches the full record by its id and,
 * on success, overwrites the patient, phone, time, remark and card fields. On failure only a toast
 * appears and the values taken from the intent remain.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;

import api.ApiRequest;
import patient.request.AppointmentDetailRequest;

import java.io.Serializable;

/**
 * 预约面诊详情
 */
public class BookMzDetailActivity extends BaseActivity {
    // 就诊人
    private TextView patientNameView;
    private TextView patientPhoneView;
    // 医生
    private TextView doctorNameView;
    // 预约时间
    private TextView bookTimeView;
    // 面诊地点
    private TextView bookPlaceView;
    // 就诊卡 默认 无
    private TextView patientCardView;
    // 备注
    private TextView remarkView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_mz_detail;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_mz, true);

        patientNameView = findViewById(R.id.tv_patient_name);
        patientPhoneView = findViewById(R.id.tv_patient_phone);
        doctorNameView = findViewById(R.id.tv_doctor_name);
        bookTimeView = findViewById(R.id.tv_book_time);
        bookPlaceView = findViewById(R.id.tv_book_place);
        patientCardView = findViewById(R.id.tv_book_patient_card);
        remarkView = findViewById(R.id.tv_remark);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        // The "model" extra must be an MzBean; its getMzId value is the record id sent with the
        // detail request.
        MzBean mzInfo = (MzBean) getIntent().getSerializableExtra("model");
        doctorNameView.setText(mzInfo.getDoctorName());
        bookPlaceView.setText(mzInfo.getAddress());
        // This remark is provisional; a successful detail load replaces it.
        remarkView.setText(mzInfo.getRemark());

        loadDetail(mzInfo.getMzId());
    }

    // 预约详情
    private void loadDetail(String recordId) {
        // The record id is set, the callback attached, and only then does execute start the
        // request.
        AppointmentDetailRequest request = new AppointmentDetailRequest(this);
        request.setRecordId(recordId);
        request.setCallback(new ApiRequest.RequestCallback2<Serializable>() {
            @Override
            public void onFailure(String code, String message, int templateId) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, Serializable result) {
                MzBean mzInfo = (MzBean) result;
                // An empty or null friend name marks a booking made for oneself, so the patient's
                // own name is shown; otherwise the friend's name is shown. The phone comes from
                // getTel in both cases.
                if (TextUtils.isEmpty(mzInfo.getFriendName())) {
                    patientNameView.setText(mzInfo.getPatientName());
                    patientPhoneView.setText(mzInfo.getTel());
                } else {
                    // 帮好友预约
                    patientNameView.setText(mzInfo.getFriendName());
                    patientPhoneView.setText(mzInfo.getTel());
                }
                // The schedule flag is true only when getIsHour returns exactly the string "1";
                // null or any other value gives false.
                bookTimeView.setText(DateUtils.formatDateWithSchedule(BookMzDetailActivity.this, mzInfo.getFaceTime(),
                        "1".equals(mzInfo.getIsHour())));
                // An empty or null remark or card number falls back to the yb_wu string resource
                // rather than leaving the view blank.
                if (!TextUtils.isEmpty(mzInfo.getRemark())) {
                    remarkView.setText(mzInfo.getRemark());
                } else {
                    remarkView.setText(R.string.yb_wu);
                }
                if (!TextUtils.isEmpty(mzInfo.getPcard())) {
                    patientCardView.setText(mzInfo.getPcard());
                } else {
                    patientCardView.setText(R.string.yb_wu);
                }
            }
        });
        request.execute(true);
    }
}
