/*
 * Confirms a registration booking before it is submitted. initData reads the organisation, clinic,
 * room, doctor, time slot, place, price and appointment type from the launching intent and shows
 * them, with the patient set to the session user. The patient and card rows open pickers under
 * request codes 0 and 1. onActivityResult folds their results into person, cardType and
 * cardNumber, and updateMedicalCardView keeps the card row in step with those two fields. Commit
 * needs the agreement box checked, sends the held values through BookRegTask, then opens the order
 * screen under request code 2. An order status of "1" or "99" from that screen hands off to
 * BookRegDetailActivity and finishes this one.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.medicalcard.ManageMedicalCardActivity;
import com.zenvator.patient.ui.medicalcard.MedicalPersonListActivity;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import app.model.Appointment;
import app.model.FamilyMember;

import app.api.request.BookRegTask;

import api.ApiRequest;

public class BookRegAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These empty defaults only last until initData, which overwrites each one with getStringExtra
     * and so leaves null for any extra the caller did not supply.
     */
    private String orgId = "", orgName = "";
    private String roomId = "", roomName = "";
    private String clinicId = "", clinicName = "";
    private String doctorId = "", doctorName = "";
    private String treatDate = ""; // 预约时间
    private String timeLimit = ""; // 预约时间段
    private String bookPlace = ""; // 预约地点
    private String price = "";

    private ImageView ivGuid;
    // 就诊人
    private View llPatientName;
    private TextView tvPatientName;

    // 医生姓名
    private TextView tvDoctorName;
    // 预约时间
    private TextView tvBookTime;
    // 预约类型
    private TextView tvBookType;
    // 预约地点
    private TextView tvBookPlace;
    // 挂号金额
    private TextView tvPrice;
    // 卡号
    private TextView tvMedicalCard;
    // 选择卡号
    private View llMedicalCard, llSelectMedicalCard;
    // 卡类型
    private int cardType;
    /**
     * Holds, with cardType, the card picked in ManageMedicalCardActivity.
     * updateMedicalCardView(false) resets both to empty and 0, and both are passed to BookRegTask
     * on commit.
     */
    private String cardNumber = "";

    // 协议
    private CheckBox cbAgree;
    // 协议文本
    private TextView tvAgree;
    // 确定按钮
    private Button btnCommit;

    private View vMedicalCardRight;
    private RelativeLayout rlayoutMedicalCardDelete;
    /**
     * The patient the booking is for. Only its relPatientId is sent with the order, and that id is
     * compared with picker results to detect a change of patient.
     */
    private FamilyMember person;

    /**
     * Read from the intent with a default of 0. Value 3 switches to the online title image and the
     * online place text, and the value is copied into the Appointment built after the order screen
     * returns.
     */
    private int apptType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_add;
    }

    /**
     * Builds a FamilyMember for the logged-in user from the session's userId and userName. It runs
     * on start and again when the patient picker returns OK without a person.
     */
    private void initPatientInfo() {
        person = new FamilyMember();
        person.setRelPatientId(getSession().getUserValue("userId"));
        person.setPatientName(getSession().getUserValue("userName"));
        tvPatientName.setText(getSession().getUserValue("userName"));
    }

    @Override
    protected void initViews() {
        showTitle(R.string.book_confirm, true);

        ivGuid = (ImageView) findViewById(R.id.v_guid);
        llPatientName = findViewById(R.id.ll_patient_name);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvBookTime = (TextView) findViewById(R.id.tv_book_time);
        tvBookType = (TextView) findViewById(R.id.tv_book_type);
        tvBookPlace = (TextView) findViewById(R.id.tv_book_place);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMedicalCard = (TextView) findViewById(R.id.tv_medical_card);
        llMedicalCard = findViewById(R.id.ll_medical_card);
        llMedicalCard.setVisibility(View.GONE);
        llSelectMedicalCard = findViewById(R.id.ll_select_medical_card);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        // The clause string is parsed as HTML, so its markup renders in the agreement text.
        tvAgree.setText(Html.fromHtml(getString(R.string.book_service_clause)));
        btnCommit = (Button) findViewById(R.id.btn_commit);

        vMedicalCardRight = findViewById(R.id.v_medical_card_right);
        rlayoutMedicalCardDelete = (RelativeLayout) findViewById(R.id.rlayout_medical_card_delete);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        clinicId = intent.getStringExtra("clinicId");
        clinicName = intent.getStringExtra("clinicName");
        doctorId = intent.getStringExtra("doctorId");
        doctorName = intent.getStringExtra("doctorName");
        treatDate = intent.getStringExtra("treatDate");
        timeLimit = intent.getStringExtra("timeLimit");
        bookPlace = intent.getStringExtra("bookPlace");
        price = intent.getStringExtra("price");
        apptType = intent.getIntExtra("apptType",0);
        initPatientInfo();
        // 医生姓名
        tvDoctorName.setText(doctorName);

        // 预约时间
        if (!TextUtils.isEmpty(treatDate)) {
            // Skipped when treatDate is null or empty, which leaves the time view as the layout
            // set it.
            String date = DateUtils.formatBookTime(BookRegAddActivity.this, treatDate, timeLimit);
            tvBookTime.setText(date);
        }

        // 预约类型
        tvBookType.setText(clinicName + (TextUtils.isEmpty(roomName) ? "" : "-" + roomName));
        // Type 3 shows a fixed online place string instead of the bookPlace extra, but the
        // bookPlace extra is still what gets submitted either way.
        if (apptType == 3) { //线上预约图片
            ivGuid.setImageResource(R.drawable.image_book_reg_title_online);
            // 预约地点
            tvBookPlace.setText(R.string.book_place_online);
        } else {
            ivGuid.setImageResource(R.drawable.image_book_reg_title);
            // 预约地点
            tvBookPlace.setText(bookPlace);
        }


        // 挂号金额
        tvPrice.setText(FormatUtils.formatOrFree(BookRegAddActivity.this, price, R.string.yb_rmb_param));
    }

    /**
     * All five clickable views share this activity as their listener, and onClick tells them apart
     * by comparing references.
     */
    @Override
    protected void initEvents() {
        llPatientName.setOnClickListener(this);
        llSelectMedicalCard.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        rlayoutMedicalCardDelete.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so backing out of a picker keeps the current
        // patient and card.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 就诊人
                    if (data != null && data.getSerializableExtra("person") != null) {
                        FamilyMember select = (FamilyMember) data.getSerializableExtra("person");
                        // Picking the same patient again changes nothing and keeps the card. For
                        // example, if the current relPatientId is "A", picking "A" is a no-op,
                        // while picking "B" shows B's name and clears the card state.
                        if (!person.getRelPatientId().equals(select.getRelPatientId())) {
                            person = select;
                            tvPatientName.setText(select.getPatientName());
                            updateMedicalCardView(false);
                        }
                    } else {
                        // An OK result without a person falls back to the session user and clears
                        // the card too.
                        initPatientInfo();
                        updateMedicalCardView(false);
                    }
                    break;
                case 1:// 院内卡号
                    if (data == null) {
                        return;
                    }
                    // The returned number is shown even when empty, but the delete control only
                    // appears for a non-empty number.
                    cardType = data.getIntExtra("cardType", 0);
                    cardNumber = data.getStringExtra("card");
                    tvMedicalCard.setText(cardNumber);
                    if (!TextUtils.isEmpty(cardNumber)) {
                        updateMedicalCardView(true);
                    }
                    break;
                case 2:// 订单详情
                    if (data == null) {
                        return;
                    }
                    String dataStatus = data.getStringExtra("orderStatus");
                    // Only statuses "1" and "99" trigger the hand-off, and any other status leaves
                    // this screen in place. The Appointment is assembled from this screen's fields
                    // plus the id and orderId returned by the order screen.
                    if ("1".equals(dataStatus) || "99".equals(dataStatus)) {
                        Appointment appointment = new Appointment();
                        appointment.setApptType(apptType);
                        appointment.setId(data.getStringExtra("id"));
                        appointment.setAppointNum(data.getStringExtra("orderId"));
                        appointment.setTimeLimit(timeLimit);
                        appointment.setPatientCard(cardNumber);
                        appointment.setDoctorName(doctorName);
                        appointment.setPrice(price);
                        appointment.setTreatDate(treatDate);
                        appointment.setDoctorId(doctorId);
                        appointment.setClinicName(clinicName);
                        appointment.setPlace(bookPlace);
                        appointment.setOrgId(orgId);

                        Intent intent = new Intent(BookRegAddActivity.this, BookRegDetailActivity.class);
                        intent.putExtra("model", appointment);
                        startActivity(intent);
                        // setResult comes before finish so the caller receives RESULT_OK, while
                        // the detail screen started just above stays on top.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes 0, 1 and 2 used in this method must match the cases handled in
        // onActivityResult.
        if (v == llPatientName) {
            Intent intent = new Intent(BookRegAddActivity.this, MedicalPersonListActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("isSelect", true);
            intent.putExtra("person", person);
            startActivityForResult(intent, 0);
        } else if (v == llSelectMedicalCard) {
            Intent i = new Intent(BookRegAddActivity.this, ManageMedicalCardActivity.class);
            i.putExtra("orgId", orgId);
            i.putExtra("orgName", orgName);
            i.putExtra("isSelect", true);
            i.putExtra("person", person);
            startActivityForResult(i, 1);
        } else if (v == btnCommit) {
            // Submission stops here with a toast, and no request is made, until the agreement box
            // is checked.
            if (!cbAgree.isChecked()) {
                showLongToast(R.string.book_disclaimer_tip);
                return;
            }

            BookRegTask task = new BookRegTask(BookRegAddActivity.this);
            // The arguments are positional, so their order must match BookRegTask.setParams. The
            // patient is identified only by person's relPatientId.
            task.setParams(price, orgId, clinicId, roomId,
                    doctorId, cardNumber, cardType, treatDate, timeLimit, bookPlace, person.getRelPatientId(),apptType);
            task.setCallback(new ApiRequest.RequestCallback2<String>() {

                @Override
                public void onFailure(String requestId, String description, int errorCode) {
                    showLongToast(description);
                }

                @Override
                public void onSuccess(String requestId, String hint, String orderId) {
                    Intent i = new Intent(BookRegAddActivity.this, OrderDetailActivity.class);
                    i.putExtra("orderId", orderId);
                    startActivityForResult(i, 2);
                }
            });
            task.execute(true);
        } else if (v == tvAgree) {
            Intent i = new Intent(BookRegAddActivity.this, LoadUrlActivity.class);
            i.putExtra("title", getString(R.string.book_disclaimer));
            // The agreement page address is built from the session's ip_port value, with the
            // organisation id added as a query parameter.
            i.putExtra("url", getSession().getUserValue("ip_port") + "yibao-h5/serviceProvision/?orgId=" + orgId);
            startActivity(i);
        } else if (v == rlayoutMedicalCardDelete) {
            // Removing the card returns the row to its unselected state without reopening the
            // picker.
            updateMedicalCardView(false);
        }
    }

    /**
     * Passing true shows the delete control and hides the arrow. Passing false does the reverse
     * and also wipes the card text, cardType and cardNumber, so no stale card reaches BookRegTask
     * after the row is cleared.
     */
    private void updateMedicalCardView(boolean isSelectCard) {
        if (isSelectCard) {
            rlayoutMedicalCardDelete.setVisibility(View.VISIBLE);
            vMedicalCardRight.setVisibility(View.GONE);
        } else {
            rlayoutMedicalCardDelete.setVisibility(View.GONE);
            vMedicalCardRight.setVisibility(View.VISIBLE);
            tvMedicalCard.setText("");
            cardType = 0;
            cardNumber = "";
        }

    }
}
