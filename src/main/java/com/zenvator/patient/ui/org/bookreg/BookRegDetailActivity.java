/*
 * Shows one registration appointment and lets the user cancel it or, for online appointments,
 * enter the consultation chat. initData renders the Appointment passed in the "model" extra at
 * once through showDetail. loadDetail then fetches the record by its id, replaces the appointment
 * field with the server copy and renders again. The cancel button, guide image and cancel
 * description are made visible when a loaded record has isCancel "0". A successful cancel hides
 * them and sets RESULT_OK.
 */
package com.zenvator.patient.ui.org.bookreg;

import app.dialog.MessageDialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import java.io.Serializable;

import app.model.Appointment;
import patient.request.AppointmentDetailRequest;
import app.appointment.CancelAppointmentTask;
import app.api.ChatInfoTask;

import api.ApiRequest;

public class BookRegDetailActivity extends BaseActivity {
    // 就诊人
    private TextView tvPatientName;
    // 医生姓名
    private TextView tvDoctorName;
    // 预约时间
    private TextView tvBookTime;
    // 预约序号
    private TextView tvSeqNumber;
    // 预约类型
    private TextView tvClinicName;
    // 预约地点
    private TextView tvBookPlace;
    // 挂号金额
    private TextView tvPrice;
    //卡号
    private TextView tvMedicalCardLabel;
    private TextView tvBookOrderNo;
    // 取消按钮
    private TextView tvRight;
    // 医保卡号
    private LinearLayout llMedicalCard;
    // 取消原因
    private LinearLayout llCancelDesc;
    private TextView tvCancelDesc;
    private ImageView ivGuid;

    private LinearLayout llEnterConsultRoom;
    private TextView tvEnterWeekDate;
    private TextView tvEnterTime;
    private Button btnEnterConsultRoom;

    /**
     * Starts as the copy from the intent and is replaced by the server copy after each successful
     * loadDetail. The cancel, chat and reload handlers read id, imid and orgId from whichever copy
     * is current.
     */
    private Appointment appointment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_detail;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_yygh, true);

        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setText(R.string.book_cancel);

        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvBookTime = (TextView) findViewById(R.id.tv_book_time);
        tvSeqNumber = (TextView) findViewById(R.id.tv_seq_number);
        tvClinicName = (TextView) findViewById(R.id.tv_clinic_name);
        tvBookPlace = (TextView) findViewById(R.id.tv_book_place);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMedicalCardLabel = (TextView) findViewById(R.id.tv_medical_card_label);
        TextView tvMedicalCard = (TextView) findViewById(R.id.tv_medical_card);
        tvBookOrderNo = (TextView) findViewById(R.id.tv_book_order_no);
        llCancelDesc = (LinearLayout) findViewById(R.id.ll_cancel_desc);
        llMedicalCard = (LinearLayout) findViewById(R.id.ll_medical_card);
        tvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        ivGuid = (ImageView) findViewById(R.id.v_guid);

        llEnterConsultRoom = (LinearLayout) findViewById(R.id.ll_enter_consult_room);
        tvEnterWeekDate = (TextView) findViewById(R.id.tv_enter_week_date);
        tvEnterTime = (TextView) findViewById(R.id.tv_enter_time);
        btnEnterConsultRoom = (Button) findViewById(R.id.btn_enter_consult_room);
    }

    @Override
    protected void initData() {
        // The card label is set once here, while showDetail keeps the card row itself hidden.
        tvMedicalCardLabel.setText(R.string.yb_card_number_colon);

        appointment = (Appointment) getIntent().getSerializableExtra("model");
        // Rendering the passed copy first fills the screen before the request returns. loadDetail
        // needs appointment to be set already because it sends appointment.getId().
        showDetail();

        loadDetail();

    }

    @Override
    protected void initEvents() {
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel request runs only after the positive button of this two-button
                // dialog; the other button does nothing.
                MessageDialog.showTwoButtons(v.getContext(), "", getString(R.string.book_cancel_content), getString(R.string.yb_cancel), getString(R.string.yb_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            CancelAppointmentTask task = new CancelAppointmentTask(BookRegDetailActivity.this);
                            task.setRecordId(appointment.getId());
                            task.setCallback(new ApiRequest.RequestCallback2<Void>() {

                                @Override
                                public void onFailure(String requestId, String description, int errorCode) {
                                    // Failures branch on the error code. 2001 only toasts, 2008
                                    // shows the timeout dialog instead of the server text, and
                                    // 2009 toasts and reloads the record so the screen shows its
                                    // current state. Other codes show nothing.
                                    switch (errorCode) {
                                        case 2001:
                                            showLongToast(description);
                                            break;
                                        case 2008:
                                            MessageDialog.showMessage(BookRegDetailActivity.this, getString(R.string.book_cancel_timeout), getString(R.string.yb_ok), null);
                                            break;
                                        case 2009:
                                            showLongToast(description);
                                            loadDetail();
                                            break;
                                    }

                                }

                                @Override
                                public void onSuccess(String requestId, String hint, Void results) {
                                    // The cancel controls are hidden, and RESULT_OK reaches the
                                    // caller once this screen finishes.
                                    showLongToast(hint);
                                    ivGuid.setVisibility(View.GONE);
                                    llCancelDesc.setVisibility(View.GONE);
                                    tvRight.setVisibility(View.GONE);
                                    setResult(RESULT_OK);
                                }
                            });
                            task.execute(true);
                        }
                    }
                });
            }
        });

        btnEnterConsultRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The chat opens only after ChatInfoTask succeeds for this record. Its target
                // comes from the appointment's imid and orgId, which is passed for two parameters,
                // not from the task's result.
                ChatInfoTask task = new ChatInfoTask(BookRegDetailActivity.this);
                task.setRecordId(appointment.getId());
                task.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String requestId, String description, int errorCode) {
                        showLongToast(description);
                    }

                    @Override
                    public void onSuccess(String requestId, String hint, Void results) {
                        YbP2PMessageActivity.start(v.getContext(), appointment.getImid(), null, 1, appointment.getOrgId(), appointment.getOrgId(), false);
                    }
                });
                task.execute(false);


            }
        });
    }

    /**
     * Fetches the record by id. On success the returned model replaces appointment and is
     * re-rendered; on failure a toast shows and the copy already on screen stays.
     */
    private void loadDetail() {
        AppointmentDetailRequest request = new AppointmentDetailRequest(BookRegDetailActivity.this);
        request.setRecordId(appointment.getId());
        request.setCallback(new ApiRequest.RequestCallback2<Serializable>() {

            @Override
            public void onFailure(String requestId, String description, int errorCode) {
                showLongToast(description);
            }

            @Override
            public void onSuccess(String requestId, String hint, Serializable model) {
                appointment = (Appointment) model;
                showDetail();
                // Cancel controls are shown only when isCancel is "0", and any other value leaves
                // them as they were. The description text appears only if cancelRegisterExp is
                // non-empty.
                if (appointment.getIsCancel().equals("0")) {
                    String cancelRegisterExp = appointment.getCancelRegisterExp();
                    if (!TextUtils.isEmpty(cancelRegisterExp)) {
                        tvCancelDesc.setText(cancelRegisterExp);
                        tvCancelDesc.setVisibility(View.VISIBLE);
                    }
                    ivGuid.setVisibility(View.VISIBLE);
                    llCancelDesc.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                }
            }

        });
        request.execute(true);
    }

    /**
     * Reads only from appointment, so the same call renders both the intent copy and the server
     * copy.
     */
    private void showDetail() {
        tvDoctorName.setText(appointment.getDoctorName());
        String date = appointment.getTreatDate();
        // With no date, the time view keeps whatever text it had before.
        if (!TextUtils.isEmpty(date)) {
            String time = DateUtils.formatBookTime(BookRegDetailActivity.this, date, appointment.getTimeLimit());
            tvBookTime.setText(time);
        }
        tvSeqNumber.setText(appointment.getSeqNumber());

        String showName = "";

        // Clinic and room are joined with a dash, and each part is skipped when empty. Clinic
        // "Cardiology" with room "Room 2" gives "Cardiology-Room 2", no clinic with "Room 2" gives
        // "-Room 2", and neither gives an empty label.
        showName += TextUtils.isEmpty(appointment.getClinicName()) ? "" : appointment.getClinicName();
        showName += TextUtils.isEmpty(appointment.getRoomName()) ? "" : "-" + appointment.getRoomName();
        tvClinicName.setText(showName);
        tvPrice.setText(FormatUtils.formatOrFree(BookRegDetailActivity.this, appointment.getPrice(), R.string.yb_rmb_param));

        tvPatientName.setText(appointment.getPatientName());
        // The card row is hidden on every render, whatever the appointment holds.
        llMedicalCard.setVisibility(View.GONE);

        tvBookOrderNo.setText(appointment.getAppointNum());

        // Type 3 uses the online image and fixed online place text and shows the consultation
        // entry block. Other types show the stored place and hide that block.
        if (appointment.getApptType() == 3) { //线上预约图片
            ivGuid.setImageResource(R.drawable.image_book_reg_title_online);
            // 预约地点
            tvBookPlace.setText(R.string.book_place_online);
            llEnterConsultRoom.setVisibility(View.VISIBLE);
            // treatDate is parsed with 0L as the fallback passed in, and the result is formatted
            // as a month and day.
            String week = DateUtils.formatMonthDay(DateUtils.parseDateOrDefault(appointment.getTreatDate(), 0L));
            tvEnterWeekDate.setText(week);
            // The entry time shows the range from the consult start time to the consult end time,
            // not the booked time slot.
            tvEnterTime.setText(DateUtils.formatTimeRange(appointment.getConsultStartTime(), appointment.getConsultEndTime()));
        } else {
            ivGuid.setImageResource(R.drawable.image_book_reg_title);
            // 预约地点
            tvBookPlace.setText(appointment.getPlace());
            llEnterConsultRoom.setVisibility(View.GONE);
        }
    }
}
