/*
 * Shows one tiered medical referral passed in as "tieredMedicalBean": it renders that copy at
 * once, then reloads it from the server by refId. Every reload runs loadTieredMedical, then
 * updateTieredMedical, then refreshViews. updateTieredMedical replaces medicalBean and, when the
 * description or time changed, updates the stored message and sets the activity result.
 * refreshViews hides every module and re-shows those the message code calls for. medicalBean is
 * the shared state that every click, submission and refresh reads. A successful ID submission, a
 * confirmed cancel, or a push broadcast for the same refId all trigger that reload, and the
 * broadcast receiver lives from initData to onDestroy.
 */
package com.zenvator.patient.ui.org.tieredmedical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.MessageDialog;
import api.ApiRequest;
import c9.CancelTieredMedicalRequest;
import c9.SubmitIdCardRequest;
import c9.TieredMedicalRequest;

import app.model.DoctorInfo;
import app.model.ReferralMessage;
import msg.MsgManager;
import app.userconfig.UserConfig;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomTextViewActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.medicalcard.ManageMedicalCardActivity;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.IdCardValidator;

/**
 * 分级诊疗申请单详情
 */
public class TieredMedicalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 分级诊疗状态
     */
    private LinearLayout stateLayout;

    /**
     * Current status text; bindBaseInfo colours it red for codes 0226090 and 0226100 and black
     * otherwise.
     */
    private TextView stateView;

    /**
     * Shows the referral id, which is also the key for every reload and for the broadcast match.
     */
    private TextView refIdView;

    /**
     * 转诊机构
     */
    private LinearLayout inOrgLayout;

    private TextView inOrgView;

    /**
     * 科室名称
     */
    private TextView inRoomView;

    /**
     * Its text switches between the in-room and room labels depending on whether the referral
     * status is "1".
     */
    private TextView inRoomLabelView;

    /**
     * Shows either the receiving or the intended booking type, chosen by the same status test as
     * the room fields.
     */
    private TextView inTypeView;
    private TextView inTypeLabelView;

    /**
     * 接诊医生
     */
    private LinearLayout doctorLayout;

    private TextView doctorView;

    /**
     * initViews stores the layout's original text in this view's tag, so the 0226100 branch can
     * restore it after the 0226090 branch has replaced it.
     */
    private TextView doctorLabelView;

    /**
     * 住院医生
     */
    private LinearLayout bedDoctorLayout;

    private TextView bedDoctorView;

    /**
     * Divider shown and hidden together with bedDoctorLayout.
     */
    private View bedDoctorLine;

    /**
     * 预约时间
     */
    private TextView timeView;

    /**
     * 接诊建议
     */
    private LinearLayout intentionDescLayout;

    private TextView intentionDescView;

    /**
     * 转诊医院
     */
    private TextView outOrgView;

    /**
     * 转诊医生
     */
    private TextView refDoctorView;

    /**
     * Tappable row that opens the full referral explanation in CustomTextViewActivity.
     */
    private LinearLayout descLayout;

    /**
     * 病情说明
     */
    private TextView descView;

    /**
     * 证件号
     */
    private EditText idCardEdit;

    /**
     * 就诊卡
     */
    private LinearLayout medicalCardLayout;

    /**
     * Holds the chosen patient card; submitIdCard sends this text as the card number, so clearing
     * it clears what gets submitted.
     */
    private TextView medicalCardView;

    /**
     * Arrow shown only while no card is chosen; updateMedicalCardVisibility swaps it with the
     * delete control.
     */
    private View medicalCardRightView;

    /**
     * Delete control shown only while a card is set; tapping it clears the card from both the view
     * and medicalBean.
     */
    private RelativeLayout medicalCardDeleteLayout;

    /**
     * Submits the identity number through submitIdCard.
     */
    private Button agreeButton;

    /**
     * 状态模块
     */
    private LinearLayout stateModule;

    /**
     * 入院信息
     */
    private LinearLayout inModule;

    /**
     * 接诊医生信息
     */
    private LinearLayout inDoctorModule;

    /**
     * 转诊信息
     */
    private LinearLayout outModule;

    /**
     * 就诊人信息
     */
    private LinearLayout personModule;

    /**
     * 就诊卡模块
     */
    private LinearLayout medicalCardModule;

    /**
     * 就诊卡号
     */
    private TextView medCodeView;

    /**
     * Opens TieredMedicalCardDetailActivity with the current referral.
     */
    private Button medicalCardDetailButton;

    /**
     * 取消申请
     */
    private TextView cancelView;

    /**
     * Current referral. Each successful reload replaces it wholesale, and card selection or
     * deletion changes its patient card in place.
     */
    private ReferralMessage medicalBean;

    /**
     * 提交就诊人身份证号
     */
    private void submitIdCard() {
        // The trimmed text is checked for emptiness first and then against IdCardValidator. Either
        // failure shows its own toast and sends nothing.
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            showLongToast(R.string.yb_identity_card_no_hint);
            return;
        }

        if (!IdCardValidator.isValid(idCardEdit.getText().toString().trim())) {
            showLongToast(R.string.yb_card_number_format_error);
            return;
        }

        SubmitIdCardRequest request = new SubmitIdCardRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errorCode, String errorInfo, int httpStatus) {
                showLongToast(errorInfo);
            }

            @Override
            public void onSuccess(String resultCode, String resultDesc, Void aVoid) {
                // The server's new state is fetched rather than patched locally, so the page then
                // shows whatever status the submission produced.
                showLongToast(resultDesc);
                loadTieredMedical(medicalBean.getRefId());
            }
        });
        // Sends the referral id, the referring doctor id, the card text currently shown (empty
        // after a delete) and the trimmed identity number.
        request.putParams(medicalBean.getRefId(),
                medicalBean.getRefDoctorId(), medicalCardView.getText().toString(), idCardEdit.getText().toString().trim());
        request.execute(true);
    }

    /**
     * 取消申请
     */
    private void cancelTieredMedical() {
        // Only the positive button sends the cancel request; the negative one just dismisses the
        // dialog with no request.
        MessageDialog.showTwoButtons(TieredMedicalDetailActivity.this, getString(R.string.yb_tips)
                , getString(R.string.tiered_medical_cancel_confirm)
                , getString(R.string.yb_cancel_negative), getString(R.string.yb_cancel_positive)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            CancelTieredMedicalRequest request = new CancelTieredMedicalRequest(TieredMedicalDetailActivity.this);
                            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                                @Override
                                public void onFailure(String errorCode, String errorInfo, int httpStatus) {
                                    showLongToast(errorInfo);
                                }

                                @Override
                                public void onSuccess(String resultCode, String resultDesc, Void aVoid) {
                                    showLongToast(resultDesc);
                                    // Reloads so the cancelled status replaces the cancel link and
                                    // person module.
                                    loadTieredMedical(medicalBean.getRefId());
                                }
                            });
                            request.putParams(medicalBean.getRefId(), medicalBean.getRefDoctorId());
                            request.execute(true);
                        }
                    }
                });
    }

    /**
     * On success, updateTieredMedical must run before refreshViews, because refreshViews reads the
     * new medicalBean. On failure only a toast appears, and the held referral and views stay as
     * they were.
     */
    private void loadTieredMedical(String refId) {
        TieredMedicalRequest request = new TieredMedicalRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<ReferralMessage>() {
            @Override
            public void onFailure(String errorCode, String errorInfo, int httpStatus) {
                showLongToast(errorInfo);
            }

            @Override
            public void onSuccess(String resultCode, String resultDesc, ReferralMessage referralMessage) {
                updateTieredMedical(referralMessage);
                refreshViews();
            }
        });
        request.putParams(refId);
        request.execute(true);
    }

    /**
     * Reloads only when the broadcast's "tieredMedicalRefId" matches the referral on screen.
     * Broadcasts for other referrals, or without that extra, are ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String refId = intent.getStringExtra("tieredMedicalRefId");
            if (medicalBean.getRefId().equals(refId)) {
                loadTieredMedical(refId);
            }
        }
    };

    /**
     * 注册刷新广播
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string comes from UserConfig.getPushAction with the argument shown, and it is
        // the only action this receiver accepts.
        intentFilter.addAction(UserConfig.getPushAction(26));
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * True shows the delete control and hides the arrow. False also clears the card text and
     * medicalBean's patient card, so a later submission sends an empty card.
     */
    private void updateMedicalCardVisibility(boolean hasMedicalCard) {
        if (hasMedicalCard) {
            medicalCardDeleteLayout.setVisibility(View.VISIBLE);
            medicalCardRightView.setVisibility(View.GONE);
        } else {
            medicalCardDeleteLayout.setVisibility(View.GONE);
            medicalCardRightView.setVisibility(View.VISIBLE);
            medicalCardView.setText("");
            medicalBean.setPatientCard("");
        }
    }

    /**
     * 绑定基本信息
     */
    private void bindBaseInfo() {
        // 转诊基本信息
        inModule.setVisibility(View.VISIBLE);
        refIdView.setText(medicalBean.getRefId());
        inOrgView.setText(medicalBean.getRecOrgShortName());

        // Status "1" fills the two rows with the receiving room and booking type under their
        // in-labels. Any other status shows the suggested room and intended booking type under the
        // other labels.
        if (medicalBean.getStatus().equals("1")) {
            // 准备入院
            inTypeLabelView.setText(R.string.yb_tiered_medical_in_type);
            inRoomLabelView.setText(R.string.yb_tiered_medical_in_room);
            inRoomView.setText(medicalBean.getRecRoomName());
            inTypeView.setText(medicalBean.getRecBookTypeValue());
        } else {
            inTypeLabelView.setText(R.string.yb_tiered_medical_zz_intention);
            inRoomLabelView.setText(R.string.yb_tiered_medical_room);
            inRoomView.setText(medicalBean.getSugRoomName());
            inTypeView.setText(medicalBean.getIntBookTypeValue());
        }

        // 转诊信息
        outModule.setVisibility(View.VISIBLE);
        outOrgView.setText(medicalBean.getTraOrgShortName());
        refDoctorView.setText(medicalBean.getRefDoctorName());
        descView.setText(medicalBean.getRefExplain());

        // For 0226010 the state module stays hidden, because refreshViews hid it before this call,
        // and no status text is set.
        if ("0226010".equals(medicalBean.getMsgCode())) {
            return;
        }

        stateModule.setVisibility(View.VISIBLE);
        stateView.setText(medicalBean.getCurDesc());
        // Only these two codes turn the status red; for example, 0226100 is red and every other
        // shown code is black.
        if ("0226090".equals(medicalBean.getMsgCode())
                || "0226100".equals(medicalBean.getMsgCode())) {
            stateView.setTextColor(Color.RED);
        } else {
            stateView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Every module and the cancel link are hidden first, so nothing shown for a previous code
     * lingers after a reload. bindBaseInfo then re-shows the in and out modules for every code.
     */
    private void refreshViews() {
        cancelView.setVisibility(View.GONE);
        stateModule.setVisibility(View.GONE);
        inModule.setVisibility(View.GONE);
        inDoctorModule.setVisibility(View.GONE);
        outModule.setVisibility(View.GONE);
        personModule.setVisibility(View.GONE);
        medicalCardModule.setVisibility(View.GONE);

        String msgCode = medicalBean.getMsgCode();
        bindBaseInfo();

        // 0226010 shows the person module with identity and card entry, plus the cancel link. The
        // identity field is locked to the server's value when one exists and stays editable
        // otherwise.
        if ("0226010".equals(msgCode)) {
            personModule.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(medicalBean.getIdentityCard())) {
                idCardEdit.setEnabled(false);
                idCardEdit.setText(medicalBean.getIdentityCard());
            } else {
                idCardEdit.setEnabled(true);
            }
            medicalCardView.setText(medicalBean.getPatientCard());
            updateMedicalCardVisibility(!TextUtils.isEmpty(medicalBean.getPatientCard()));
            cancelView.setVisibility(View.VISIBLE);
        } else if ("0226090".equals(msgCode) || "0226100".equals(msgCode)) {
            inDoctorModule.setVisibility(View.VISIBLE);
            timeView.setText(DateUtils.formatDateWithSchedule(this, medicalBean.getBookTime(),
                    "1".equals(medicalBean.getIsHour())));
            intentionDescView.setText(medicalBean.getRecSuggest());
            // 0226090 names the receiving doctor and hides the bed doctor row. 0226100 names the
            // attending doctor, restores the original label from the tag, and shows the bed doctor
            // row.
            if ("0226090".equals(msgCode)) {
                doctorView.setText(medicalBean.getRecDoctorName());
                doctorLabelView.setText(R.string.yb_tiered_medical_in_doctor);
                bedDoctorLayout.setVisibility(View.GONE);
                bedDoctorLine.setVisibility(View.GONE);
            } else if ("0226100".equals(msgCode)) {
                doctorView.setText(medicalBean.getAttDoctorName());
                doctorLabelView.setText((CharSequence) doctorLabelView.getTag());
                bedDoctorLayout.setVisibility(View.VISIBLE);
                bedDoctorLine.setVisibility(View.VISIBLE);
                bedDoctorView.setText(medicalBean.getTubDoctorName());
            }

            // Codes other than those handled above get only the base info and status modules.
            medicalCardModule.setVisibility(View.VISIBLE);
            medCodeView.setText(getString(R.string.tiered_medical_card)
                    + medicalBean.getMedCode());
        }
    }

    /**
     * A change is detected when either msgDesc or curTime differs from the held referral; a change
     * in time alone still counts. On change, the stored message found for this refId has its
     * description, time and content updated and saved, unless the new code is 0226110. The result
     * intent is set even when no stored message is found.
     */
    private void updateTieredMedical(ReferralMessage referralMessage) {
        if (!referralMessage.getMsgDesc().equals(medicalBean.getMsgDesc())
                || !referralMessage.getCurTime().equals(medicalBean.getCurTime())) {
            MsgManager manager = MsgManager.getInstance();
            MsgBean msgBean = manager.findMsgByBizId(26, referralMessage.getRefId());
            if (msgBean != null && !"0226110".equals(referralMessage.getMsgCode())) {
                msgBean.updateMsgContent("msgDesc", referralMessage.getMsgDesc());
                msgBean.updateMsgContent("curTime", referralMessage.getCurTime());
                msgBean.setMsgContentObj(referralMessage);
                manager.saveMsgWithDesc(msgBean, referralMessage.getCurTime(), "", referralMessage.getMsgDesc());
            }

            Intent intent = new Intent();
            intent.putExtra("msgBean", msgBean);
            intent.putExtra("tieredMedicalBean", referralMessage);
            setResult(RESULT_OK, intent);
        }
        // Replaced whether or not anything changed, so the views always follow the latest server
        // copy.
        medicalBean = referralMessage;
    }

    @Override
    protected void initData() {
        // Registered before the first load so no refresh broadcast is missed; onDestroy
        // unregisters it.
        registerRefreshReceiver();

        // The passed copy is drawn immediately so the page is filled while the reload is in
        // flight.
        medicalBean = (ReferralMessage) getIntent().getSerializableExtra("tieredMedicalBean");
        refreshViews();

        // 获取最新数据
        loadTieredMedical(medicalBean.getRefId());
    }

    @Override
    protected void initEvents() {
        // All listeners go to this activity's onClick, which tells the views apart by identity.
        medicalCardDetailButton.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        intentionDescLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        medicalCardLayout.setOnClickListener(this);
        medicalCardDeleteLayout.setOnClickListener(this);
        inOrgLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        doctorLayout.setOnClickListener(this);
        bedDoctorLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as the card picker's reply, since the only
        // startActivityForResult here opens ManageMedicalCardActivity. The card is stored even
        // when empty, but the delete control appears only for a non-empty card. A returned
        // identity number fills and locks the identity field.
        if (resultCode == RESULT_OK) {
            String medicalCard = data.getStringExtra("card");
            medicalBean.setPatientCard(medicalCard);
            medicalCardView.setText(medicalCard);
            if (!TextUtils.isEmpty(medicalCard)) {
                updateMedicalCardVisibility(true);
            }
            String identityCard = data.getStringExtra("identityCard");
            if (!TextUtils.isEmpty(identityCard)) {
                idCardEdit.setText(identityCard);
                idCardEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == medicalCardLayout) {
            // 选择就诊卡
            Intent intent = new Intent(this, ManageMedicalCardActivity.class);
            intent.putExtra("orgId", medicalBean.getRecOrgId());
            intent.putExtra("orgName", medicalBean.getRecOrgShortName());
            intent.putExtra("isSelect", true);
            intent.putExtra("sourceType", 1);
            startActivityForResult(intent, 0);
        } else if (v == medicalCardDetailButton) {
            // 查看就诊卡
            Intent intent = new Intent(this, TieredMedicalCardDetailActivity.class);
            intent.putExtra("model", medicalBean);
            startActivity(intent);
        } else if (v == stateLayout) {
            // 查看转诊进度
            Intent intent = new Intent(this, TieredMedicalStateActivity.class);
            intent.putExtra("model", medicalBean);
            startActivity(intent);
        } else if (v == intentionDescLayout) {
            // 接诊建议
            Intent intent = new Intent(this, CustomTextViewActivity.class);
            intent.putExtra("title", getString(R.string.yb_tiered_medical_intention_desc));
            intent.putExtra("content", medicalBean.getRecSuggest());
            startActivity(intent);
        } else if (v == descLayout) {
            // 病情说明
            Intent intent = new Intent(this, CustomTextViewActivity.class);
            intent.putExtra("title", getString(R.string.yb_tiered_medical_ill_desc));
            intent.putExtra("content", medicalBean.getRefExplain());
            startActivity(intent);
        } else if (v == medicalCardDeleteLayout) {
            // 删除就诊卡
            updateMedicalCardVisibility(false);
        } else if (v == inOrgLayout) {
            // 转诊机构详情
            Intent intent = new Intent(this, OrgDetailActivity.class);
            intent.putExtra("orgId", medicalBean.getRecOrgId());
            intent.putExtra("name", medicalBean.getRecOrgShortName());
            intent.putExtra("logo", medicalBean.getRecOrgLogo());
            startActivity(intent);
        } else if (v == agreeButton) {
            // 提交身份证号
            submitIdCard();
        } else if (v == cancelView) {
            // 取消申请
            cancelTieredMedical();
        } else if (v == doctorLayout) {
            // 主治/主管医生信息
            DoctorInfo doctorInfo = new DoctorInfo();
            doctorInfo.setOrgId(medicalBean.getRecOrgId());
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("orgName", medicalBean.getRecOrgShortName());
            if ("0226090".equals(medicalBean.getMsgCode())) {
                doctorInfo.setId(medicalBean.getRecDoctorId());
                doctorInfo.setName(medicalBean.getRecDoctorName());
                intent.putExtra("doctor_bean", doctorInfo);
                startActivity(intent);
            } else if ("0226100".equals(medicalBean.getMsgCode())) {
                doctorInfo.setId(medicalBean.getAttDoctorId());
                doctorInfo.setName(medicalBean.getAttDoctorName());
                intent.putExtra("doctor_bean", doctorInfo);
                startActivity(intent);
            }
        } else if (v == bedDoctorLayout) {
            // 住院医生信息
            DoctorInfo doctorInfo = new DoctorInfo();
            doctorInfo.setId(medicalBean.getTubDoctorId());
            doctorInfo.setName(medicalBean.getTubDoctorName());
            doctorInfo.setOrgId(medicalBean.getRecOrgId());
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("doctor_bean", doctorInfo);
            intent.putExtra("orgName", medicalBean.getRecOrgShortName());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        medCodeView = findViewById(R.id.tv_med_code);
        stateLayout = findViewById(R.id.llayout_zz_state);
        stateView = (TextView) findViewById(R.id.tv_zz_state);
        refIdView = (TextView) findViewById(R.id.tv_zz_no);
        inOrgLayout = findViewById(R.id.llayout_in_org);
        inOrgView = (TextView) findViewById(R.id.tv_in_org);
        inRoomView = (TextView) findViewById(R.id.tv_in_room);
        inTypeView = (TextView) findViewById(R.id.tv_in_type);
        doctorLayout = findViewById(R.id.llayout_doctor);
        doctorView = (TextView) findViewById(R.id.tv_doctor);
        bedDoctorLayout = (LinearLayout) findViewById(R.id.llayout_bed_doctor);
        bedDoctorLine = findViewById(R.id.line_bed_doctor);
        bedDoctorView = (TextView) findViewById(R.id.tv_bed_doctor);
        timeView = (TextView) findViewById(R.id.tv_time);
        intentionDescLayout = findViewById(R.id.llayout_intention_desc_label);
        intentionDescView = (TextView) findViewById(R.id.tv_intention_desc);
        outOrgView = (TextView) findViewById(R.id.tv_out_org);
        refDoctorView = (TextView) findViewById(R.id.tv_zz_doctor);
        descLayout = (LinearLayout) findViewById(R.id.llayout_desc_label);
        descView = (TextView) findViewById(R.id.tv_desc);
        idCardEdit = findViewById(R.id.tv_id_card);
        medicalCardLayout = findViewById(R.id.llayout_medical_card);
        medicalCardView = (TextView) findViewById(R.id.tv_medical_card);
        medicalCardDetailButton = findViewById(R.id.btn_medical_card_detail);
        stateModule = findViewById(R.id.llayout_modular_state);
        inModule = findViewById(R.id.llayout_modular_in);
        inDoctorModule = findViewById(R.id.llayout_modular_in_doctor);
        outModule = findViewById(R.id.llayout_modular_out);
        personModule = findViewById(R.id.llayout_modular_person);
        medicalCardModule = findViewById(R.id.llayout_modular_medical_card);
        inRoomLabelView = (TextView) findViewById(R.id.tv_in_room_label);
        inTypeLabelView = (TextView) findViewById(R.id.tv_in_type_label);
        doctorLabelView = (TextView) findViewById(R.id.tv_doctor_label);
        // Keeps the layout's label text so refreshViews can put it back for code 0226100.
        doctorLabelView.setTag(doctorLabelView.getText());
        medicalCardRightView = findViewById(R.id.v_medical_card_right);
        medicalCardDeleteLayout = findViewById(R.id.rlayout_medical_card_delete);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        // The title bar's right-hand text is reused as the cancel link; refreshViews shows it only
        // for code 0226010.
        cancelView = (TextView) findViewById(R.id.tvRight);
        cancelView.setText(R.string.tiered_medical_cancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiered_medical_detail;
    }
}
