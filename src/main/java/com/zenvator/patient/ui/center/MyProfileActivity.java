/*
 * Shows the signed-in patient's profile and lets it be edited in place. initData first renders a
 * profile holding only the session user name, then fetches the full profile; on success that
 * profile replaces patientInfo and is rendered again. The edit button has two modes: the first tap
 * turns on editing and attaches click handlers that open an editor activity, a date wheel or an
 * option picker for each editable row. Editor results return through onActivityResult by request
 * codes 0 to 4, while picker results are written straight into the fields. The second tap
 * validates and submits ModifyInfoRequest from the rows and the shared fields birthday,
 * provinceId, cityId and identityType, and a successful save broadcasts and finishes.
 */
package com.zenvator.patient.ui.center;

import app.dialog.OptionPickerDialog;
import app.dialog.WheelDatePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.AreaItem;

import api.ApiRequest;

import com.zenvator.area.AreaSelectActivity;
import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.LabelTextView;

import java.util.ArrayList;
import java.util.List;

import app.model.PatientProfile;

import patient.request.ModifyInfoRequest;
import patient.request.PatientInfoRequest;

/**
 * 个人信息
 */
public class MyProfileActivity extends BaseActivity {

    private TextView editButton, faceAuthView;
    private LinearLayout faceAuthLayout;
    private LabelTextView accountView, birthdayView, areaView, phoneView, emailView, cardTypeView, cardNumView;

    /**
     * birthday holds the server value (normalized only for display) or the formatTimestamp output
     * of a picked date. provinceId and cityId are assigned only when an area is picked (request
     * code 1), so they are still null at submit if no area was chosen.
     */
    private String birthday, provinceId, cityId;
    /**
     * Starts false and is set true by the first edit tap. Nothing resets it, because a successful
     * save finishes the activity.
     */
    private boolean editing;
    private PatientProfile patientInfo;
    /**
     * Index into R.array.yb_certificate_type; -1 means no card type chosen, and the card number
     * editor refuses to open while it stays -1.
     */
    private int identityType = -1;
    /**
     * Last list returned by the area picker, read as index 0 = province and index 1 = city.
     */
    private List<AreaItem> areas = new ArrayList<>();

    /**
     * Fetches the profile. On success it replaces patientInfo and re-renders every row; on failure
     * it only toasts, so the current rows stay as they are. Called at start-up and again after
     * face authorization returns.
     */
    private void loadPatientInfo() {
        ApiRequest<PatientProfile> request = new PatientInfoRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<PatientProfile>() {
            @Override
            public void onFailure(String code, String message, int requestId) {
                showToast(message);
            }

            @Override
            public void onSuccess(String code, String message, PatientProfile patientProfile) {
                patientInfo  = patientProfile;
                showPatientInfo();
            }
        });
        request.execute(true);
    }

    /**
     * Copies patientInfo into the rows and into birthday and identityType, so a re-render
     * overwrites any unsaved edits. It needs initViews to have bound the views, because initData
     * calls it directly.
     */
    private void showPatientInfo() {
        accountView.setText(patientInfo.getPatientName());

        birthday = patientInfo.getBirthday();
        // An empty birthday leaves the row untouched, so its hint or earlier text stays.
        if (!TextUtils.isEmpty(birthday)) {
            birthdayView.setText(DateUtils.normalizeDate(birthday));
        }
        String provinceName = patientInfo.getProvinceName();
        String cityName = patientInfo.getCityName();
        // The area is written only when both names are present, joined by one space, e.g. province
        // "A" and city "B" give "A B".
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            areaView.setText(provinceName + " " + cityName);
        }

        phoneView.setText(patientInfo.getMobile());
        emailView.setText(patientInfo.getPatientEmail());
        identityType = patientInfo.getIdentityType();
        cardTypeView.setText(FormatUtils.getArrayItem(this, R.array.yb_certificate_type, identityType));
        cardNumView.setText(patientInfo.getIdentityCard());

        // The face-auth row is clickable only for status 0 (not authorized), which shows a red "to
        // authorize" badge. Status 1 shows a blue "authorized" badge, and any other value hides
        // the badge.
        faceAuthLayout.setClickable(patientInfo.getIsFaceAuth() == 0);
        switch (patientInfo.getIsFaceAuth()) {
            case 0:
                faceAuthView.setBackgroundResource(R.drawable.yb_corner_red_shap);
                faceAuthView.setText(R.string.yb_to_authorize);
                faceAuthView.setVisibility(View.VISIBLE);
                break;
            case 1:
                faceAuthView.setBackgroundResource(R.drawable.yb_corner_blue_shap);
                faceAuthView.setText(R.string.yb_authorized);
                faceAuthView.setVisibility(View.VISIBLE);
                break;
            default:
                faceAuthView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void initData() {
        // Placeholder profile carrying only the session user name, so the name shows before the
        // network reply arrives.
        patientInfo = new PatientProfile();
        patientInfo.setPatientName(getSession().getUserValue("userName"));
        showPatientInfo();
        loadPatientInfo();
    }

    @Override
    protected void initEvents() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second tap (editing already on): validate, then save.
                if (editing) {
                    final String account = accountView.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        // The toast text is built from the row's own label.
                        showToast(getString(R.string.yb_input_param, accountView.getLabel()));
                        return;
                    }
                    String cardNum = cardNumView.getText().toString();
                    // A number is required only when a card type is shown; a number without a type
                    // passes this check.
                    if (!cardTypeView.getText().toString().trim().isEmpty() && TextUtils.isEmpty(cardNum)) {
                        showToast(R.string.yb_card_number_hint);
                        return;
                    }
                    ModifyInfoRequest request = new ModifyInfoRequest(v.getContext());
                    // provinceId and cityId are sent as held in the fields, which stay null unless
                    // an area was picked in this session.
                    request.setModifyParams(account, birthday, emailView.getText().toString(),
                            identityType, cardNum, provinceId, cityId);
                    request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                        @Override
                        public void onFailure(String code, String message, int requestId) {
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(String code, String message, Void aVoid) {
                            // Notifies any receiver registered for this action before closing the
                            // screen.
                            sendBroadcast(new Intent("com.zenvator.patient.gyt.health.record.edit.success"));
                            showToast(message);
                            finish();
                        }
                    });
                    request.execute(true);
                } else {
                    // First tap: the row click handlers are attached only here, so the rows do
                    // nothing until editing is on.
                    editing = true;
                    showTitle(R.string.center_info_edit, true);
                    editButton.setText(R.string.yb_done);
                    // 用户名
                    accountView.showArrow();
                    accountView.setHint(R.string.personal_info_account_hint);
                    accountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 0: text editor limited to 50 characters and prefilled
                            // with the current name; the result comes back through
                            // onActivityResult.
                            Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                            intent.putExtra("title", accountView.getLabel());
                            intent.putExtra("hint", getString(R.string.personal_info_account_hint));
                            intent.putExtra("maxLength", 50);
                            intent.putExtra("content", accountView.getText().toString());
                            startActivityForResult(intent, 0);
                        }
                    });

                    // 生日
                    birthdayView.showArrow();
                    birthdayView.setHint(R.string.yb_birthday_select);
                    birthdayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The wheel opens on the current birthday. Only timestamps before now
                            // are accepted: the field stores formatTimestamp output while the row
                            // shows formatDate output, so the two may differ in format.
                            WheelDatePickerDialog.showDatePicker(v.getContext(), DateUtils.normalizeDate(birthday), new WheelDatePickerDialog.DateSelectedListener() {
                                @Override
                                public void onDateSelected(long timeStamp) {
                                    if (timeStamp < System.currentTimeMillis()) {
                                        birthday =  DateUtils.formatTimestamp(timeStamp);
                                        birthdayView.setText(DateUtils.formatDate(timeStamp));
                                    } else {
                                        showToast(R.string.yb_birthday_before_date_toast);
                                    }
                                }
                            });
                        }
                    });
                    // 地区
                    areaView.showArrow();
                    areaView.setHint(R.string.yb_address_area_hint);
                    areaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1: area picker with hasArea false; the result is
                            // expected as a province-then-city list.
                            Intent intent = new Intent(v.getContext(), AreaSelectActivity.class);
                            intent.putExtra("title", getString(R.string.yb_address_area_label));
                            intent.putExtra("hasArea", false);
                            startActivityForResult(intent, 1);
                        }
                    });
                    // 邮箱
                    emailView.showArrow();
                    emailView.setHint(R.string.yb_mailbox_hint);
                    emailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                            intent.putExtra("title", getString(R.string.yb_mailbox));
                            intent.putExtra("content", emailView.getText().toString());
                            intent.putExtra("maxLength", 50);
                            // Request code 2: e-mail input type and verifyType 100 are passed to
                            // the editor along with a 50-character limit.
                            intent.putExtra("inputType", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            intent.putExtra("verifyType", 100);
                            startActivityForResult(intent, 2);
                        }
                    });
                    // 证件类型
                    cardTypeView.showArrow();
                    cardTypeView.setHint(R.string.yb_card_type_hint);
                    cardTypeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker preselects the current identityType. Choosing a different
                            // type clears the card number, since the old number belonged to the
                            // old type; picking the same type changes nothing.
                            OptionPickerDialog selectDialog = new OptionPickerDialog(v.getContext(), getString(R.string.personal_info_certificate_type_hint));
                            selectDialog.setItems(R.array.yb_certificate_type);
                            selectDialog.setSelectedIndex(identityType);
                            selectDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                                @Override
                                public void onItemClick(int position, String value) {
                                    if (identityType != position) {
                                        identityType = position;
                                        cardTypeView.setText(value);
                                        cardNumView.setText("");
                                    }

                                }
                            });
                            selectDialog.show();
                        }
                    });
                    // 证件号
                    cardNumView.showArrow();
                    cardNumView.setHint(R.string.yb_card_number_hint);
                    cardNumView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A number can be edited only after a type is chosen. Type 0 also
                            // passes verifyType 0, and every type gets an 18-character limit.
                            if (identityType == -1) {
                                showToast(R.string.yb_card_type_hint);
                            } else {
                                Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                                intent.putExtra("title", getString(R.string.yb_card_number));
                                intent.putExtra("content", cardNumView.getText().toString());
                                if (identityType == 0) {
                                    intent.putExtra("verifyType", 0);
                                }
                                intent.putExtra("maxLength", 18);
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
                }
            }
        });

        faceAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4: when it returns OK the profile is fetched again to pick up the
                // new authorization status.
                startActivityForResult(new Intent(v.getContext(), FaceAuthAddActivity.class), 4);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. content falls back to "" when no Intent came back, but case 1
        // reads data directly and so needs it.
        if (resultCode == Activity.RESULT_OK) {
            String content = data == null ? "" : data.getStringExtra("content");
            switch (requestCode) {
                case 0:
                    accountView.setText(content);
                    break;
                case 1:
                    areas.clear();
                    // Requires an "area" list with at least two items. For example, [P, C] gives
                    // provinceId P, cityId C and the text "P C" once the trailing space is
                    // trimmed.
                    areas.addAll((List<AreaItem>)data.getSerializableExtra("area"));
                    StringBuilder areaName = new StringBuilder();
                    for (AreaItem tmp : areas) {
                        areaName.append(tmp.getAreaName()).append(" ");
                    }
                    provinceId = areas.get(0).getAreaId();
                    cityId = areas.get(1).getAreaId();
                    areaView.setText(areaName.toString().trim());
                    break;
                case 2:
                    emailView.setText(content);
                    break;
                case 3:
                    cardNumView.setText(content);
                    break;
                case 4:
                    loadPatientInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_my_info, true);
        // The title bar's right-hand text doubles as the edit/done button.
        editButton = findViewById(R.id.tvRight);
        editButton.setText(R.string.yb_edit);
        editButton.setVisibility(View.VISIBLE);

        accountView = findViewById(R.id.ltv_account);
        birthdayView = findViewById(R.id.ltv_birthday);
        areaView = findViewById(R.id.ltv_locate_place);
        phoneView = findViewById(R.id.ltv_phone_account);
        emailView = findViewById(R.id.ltv_email);
        cardTypeView = findViewById(R.id.ltv_card_type);
        cardNumView = findViewById(R.id.ltv_card_num);

        faceAuthLayout = findViewById(R.id.ll_face_auth);
        faceAuthView = findViewById(R.id.tv_face_auth);
    }
}
