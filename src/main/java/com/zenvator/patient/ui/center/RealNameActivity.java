/*
 * Collects a patient's name, ID-document type and document number, then submits them with
 * PerfectInfoRequest. The name and the number are typed in CustomSimpleEditTextActivity, launched
 * for result with request codes 0 and 1, and onActivityResult writes them back. The type is picked
 * from an OptionPickerDialog, and its index is kept in selectedCardType. The number row only opens
 * once a type is chosen, and picking a different type clears the number, so the number always
 * belongs to the current type. The next button checks all three fields before the request runs; on
 * success the screen returns RESULT_OK and closes.
 */
package com.zenvator.patient.ui.center;

import app.dialog.OptionPickerDialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;

import api.ApiRequest;
import patient.request.PerfectInfoRequest;

/**
 * 实名认证
 *
 */

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    //请输入姓名
    private View patientNameRow;
    private TextView patientNameText;
    //请选择证件类型
    private View identityTypeRow;
    private TextView identityTypeText;
    private View identityCardRow;
    private TextView identityCardText;
    private Button nextButton;

    //证件类型
    private int selectedCardType = -1;

    //验证
    private boolean validateInput() {
        // Checks run in screen order (name, type, number) and stop at the first gap, so only one
        // toast shows per press.
        if (TextUtils.isEmpty(patientNameText.getText().toString())) {
            showLongToast(R.string.yb_name_hint);
            return false;
        } else if (selectedCardType == -1) {
            showLongToast(R.string.yb_card_type_hint);
            return false;
        } else if (TextUtils.isEmpty(identityCardText.getText().toString())) {
            showLongToast(R.string.yb_card_number_hint);
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        patientNameRow.setOnClickListener(this);
        identityTypeRow.setOnClickListener(this);
        identityCardRow.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.authorize_real_name, true);

        patientNameRow = findViewById(R.id.llPatientName);
        identityTypeRow = findViewById(R.id.llIdentityType);
        identityCardRow = findViewById(R.id.llIdentityCard);

        patientNameText = (TextView) findViewById(R.id.tvPatientName);
        identityTypeText = (TextView) findViewById(R.id.tvIdentityType);
        identityCardText = (TextView) findViewById(R.id.tvIdentityCard);

        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored, so backing out of the editor keeps the previous text; the
        // request code says which field the returned "content" extra belongs to.
        if (resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("content");
            switch (requestCode) {
                case 0:
                    patientNameText.setText(content);
                    break;
                case 1:
                    identityCardText.setText(content);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (validateInput()) {
                    PerfectInfoRequest request = new PerfectInfoRequest(this);
                    // The picker index itself is sent as the card type, so the order of entries in
                    // yb_certificate_type is what the server receives.
                    request.setPerfectParams(patientNameText.getText().toString(), selectedCardType, identityCardText.getText().toString());
                    request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                        @Override
                        public void onFailure(String errorCode, String message, int flag) {
                            showLongToast(message);
                        }

                        @Override
                        public void onSuccess(String resultCode, String message, Void result) {
                            // The same server message is shown on success and failure; only
                            // success hands RESULT_OK to the caller before this screen closes.
                            showLongToast(message);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    request.execute(true);
                }
                break;
            case R.id.llPatientName:
                Intent nameIntent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                nameIntent.putExtra("title", getString(R.string.yb_name));
                nameIntent.putExtra("hint", getString(R.string.yb_name_hint));
                nameIntent.putExtra("maxLength", 50);
                // The current text goes in as "content", so the editor opens pre-filled and
                // editing refines the existing value.
                nameIntent.putExtra("content", patientNameText.getText().toString());
                startActivityForResult(nameIntent, 0);
                break;
            case R.id.llIdentityType:
                OptionPickerDialog typePicker = new OptionPickerDialog(this, getString(R.string.yb_card_type_hint));
                typePicker.setItems(R.array.yb_certificate_type);
                // With no type chosen yet this passes -1.
                typePicker.setSelectedIndex(selectedCardType);
                typePicker.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int index, String text) {
                        // Re-picking the same entry changes nothing; a new entry clears the number
                        // because it was entered for the old type, e.g. switching from index 0 to
                        // 1 blanks tvIdentityCard and forces re-entry.
                        if (selectedCardType != index) {
                            selectedCardType = index;
                            identityTypeText.setText(text);
                            identityCardText.setText("");
                        }
                    }
                });
                typePicker.show();
                break;
            case R.id.llIdentityCard:
                // Number entry is blocked until a type exists, using the same hint toast as
                // validation.
                if (selectedCardType == -1) {
                    showLongToast(R.string.yb_card_type_hint);
                } else {
                    Intent idIntent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                    idIntent.putExtra("title", getString(R.string.yb_card_number));
                    idIntent.putExtra("hint", getString(R.string.yb_card_number_hint));
                    idIntent.putExtra("maxLength", 18);
                    // Only index 0 adds verifyType, so other types are edited without that check;
                    // the 18-character limit applies to every type.
                    if (selectedCardType == 0) {
                        //第一种证件类型需要校验
                        idIntent.putExtra("verifyType", 0);
                    }
                    idIntent.putExtra("content", identityCardText.getText().toString());
                    startActivityForResult(idIntent, 1);
                }
                break;
        }
    }
}
