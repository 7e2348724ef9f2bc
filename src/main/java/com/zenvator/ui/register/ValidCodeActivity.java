/*
 * Drives one screen shared by three flows, chosen by the "type" intent extra: registration (REG),
 * forgotten password (FORGETPW) and password reset for a logged-in user (RESETPW). The user enters
 * an account code, picks a country, requests an SMS code and types the password twice. onClick
 * checks these fields in a fixed order, then sends either a RegisterRequest or a
 * ResetPasswordRequest. Sending a code starts a 60-second countdown on timerHandler that keeps the
 * send-code label disabled, while an SMS receiver registered in initData can fill in the code
 * itself. The selected country sets the length limit and the phone-number check for the account
 * code, and CountryListActivity's result can replace it.
 */
package com.zenvator.ui.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model2.CountryInfo;

import com.netease.nim.common.login.LogoutHelper;
import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.Logger;
import com.zenvator.utils.PhoneValidator;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.SimpleTextWatcher;

import api.ApiRequest;
import app.userapi.RegisterRequest;
import app.userapi.ResetPasswordRequest;
import app.userapi.SendCodeRequest;

import java.util.regex.Pattern;

public class ValidCodeActivity extends BaseActivity implements View.OnClickListener {

    private View countryLayout;
    private TextView countryNameView;
    private TextView countryCodeView;
    private View countryArrow;
    private EditText userCodeEdit;
    private EditText pwdEdit;
    private EditText repeatPwdEdit;
    private EditText validCodeEdit;
    private TextView validCodeView;
    private Button okButton;
    private View clauseLayout;
    private CheckedImageView clauseCheckBox;
    private TextView clauseText;

    /**
     * Starts from the session's extname/extcode values, with China and "+86" when they are empty.
     * It is replaced only when CountryListActivity returns a different code.
     */
    private CountryInfo country;
    private BroadcastReceiver smsReceiver;
    /**
     * Countdown for the send-code label, driven by message codes: 0 starts at 60, 1 is a
     * one-second tick, 2 forces zero. Each positive count schedules the next tick, so after
     * message 0 the label reads 60, 59, … 1. When a tick brings the count to 0, the label is
     * enabled again, about 60 seconds after the start.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        // Kept inside the callback, so the count carries over from one message to the next.
        private int pendingSeconds;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pendingSeconds = 60;
                    break;
                case 1:
                    pendingSeconds--;
                    break;
                case 2:
                    pendingSeconds = 0;
                    break;
            }
            if (pendingSeconds > 0) {
                // The label is the number followed by the yb_valid_code_left text, with no
                // separator added here.
                validCodeView.setText(pendingSeconds + getString(R.string.yb_valid_code_left));
                validCodeView.setEnabled(false);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                validCodeView.setText(R.string.yb_valid_code);
                validCodeView.setEnabled(true);
            }
            // Returning false lets the Handler's own handleMessage run too, which a plain Handler
            // leaves empty.
            return false;
        }
    });

    /**
     * Holds REG, FORGETPW or RESETPW. It is assigned only in needLogin, so initData, onClick and
     * the reset callback depend on needLogin having run first.
     */
    private String requestType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_valid_code;
    }

    @Override
    protected void initViews() {
        countryLayout = findViewById(R.id.ll_country);
        countryNameView = (TextView) findViewById(R.id.tv_country_name);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        countryArrow = findViewById(R.id.iv_country_arrow);
        userCodeEdit = (EditText) findViewById(R.id.et_user_code);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        repeatPwdEdit = (EditText) findViewById(R.id.et_repeat_pwd);
        validCodeEdit = (EditText) findViewById(R.id.et_valid_code);
        validCodeView = (TextView) findViewById(R.id.tv_valid_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        clauseLayout = findViewById(R.id.ll_clause);
        clauseCheckBox = (CheckedImageView) findViewById(R.id.civ_clause);
        clauseText = (TextView) findViewById(R.id.tv_clause);

        // Starts checked, so registration passes the agreement check unless the user unticks it.
        clauseCheckBox.setChecked(true);
    }

    @Override
    protected void initData() {
        // Under RESETPW the account and country controls are disabled because the reset applies to
        // the account already in the session.
        switch (requestType) {
            case "REG":
                showTitle(R.string.yb_register, true);
                pwdEdit.setHint(R.string.yb_pwd_hint);
                clauseLayout.setVisibility(View.VISIBLE);
                break;
            case "FORGETPW":
                showTitle(R.string.yb_forget_pwt, true);
                userCodeEdit.setText(getIntent().getStringExtra("user_code"));
                break;
            case "RESETPW":
                showTitle(R.string.yb_reset_password, true);
                userCodeEdit.setText(getSession().getUserValue("userCode"));
                userCodeEdit.setEnabled(false);
                countryLayout.setEnabled(false);
                countryArrow.setVisibility(View.GONE);
                break;
        }

        country = new CountryInfo();
        String countryName = getSession().getUserValue("extname");
        String countryCode = getSession().getUserValue("extcode");
        country.setName(TextUtils.isEmpty(countryName) ? getString(R.string.yb_china) : countryName);
        country.setCode(TextUtils.isEmpty(countryCode) ? "+86" : countryCode);
        // Chinese numbers are capped at 11 characters and others at 20. onActivityResult reapplies
        // the same rule when the country changes.
        int maxLength = country.isChina() ? 11 : 20;
        userCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        countryNameView.setText(country.getName());
        // Shown in full-width parentheses, e.g. "（+86）".
        countryCodeView.setText("（" + country.getCode() + "）");

        // Registered here and unregistered in onDestroy. It writes any code it extracts straight
        // into validCodeEdit.
        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void initEvents() {
        countryLayout.setOnClickListener(this);
        validCodeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        clauseCheckBox.setOnClickListener(this);
        clauseText.setOnClickListener(this);

        // Blocks spaces. onTextChanged records the span just inserted, and afterTextChanged
        // deletes that whole span if it contains a space. Pasting "ab c" therefore removes all
        // four characters. The deletion fires onTextChanged again with count 0, which records an
        // empty span, so it does not loop.
        pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            String text;
            int start;
            int count;
            @Override
            public void afterTextChanged(Editable editable) {
                if (text.contains(" ")) {
                    editable.delete(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
                this.text = s.subSequence(start, start + count).toString();
            }
        });

        // Same space filter for the confirmation field, so both passwords obey the same rule
        // before they are compared.
        repeatPwdEdit.addTextChangedListener(new SimpleTextWatcher() {

            String text;
            int start;
            int count;
            @Override
            public void afterTextChanged(Editable editable) {
                if (text.contains(" ")) {
                    editable.delete(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
                this.text = s.subSequence(start, start + count).toString();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        // Only RESETPW requires a logged-in session; registration and forgotten password work
        // without one.
        requestType = getIntent().getStringExtra("type");
        return requestType.equals("RESETPW");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return counts. If the code is unchanged, the typed account and the
        // current limit are kept.
        if (resultCode == RESULT_OK) {
            CountryInfo updatedCountry = (CountryInfo) data.getSerializableExtra("country");
            if (!country.getCode().equals(updatedCountry.getCode())) {
                country = updatedCountry;
                countryNameView.setText(updatedCountry.getName());
                countryCodeView.setText("（" + updatedCountry.getCode() + "）");
                int maxLength = updatedCountry.isChina() ? 11 : 20;
                userCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                // Cleared because the length limit and the format check may have changed with the
                // country.
                userCodeEdit.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == countryLayout) {
            // Request code 0; onActivityResult does not check the code, only resultCode.
            startActivityForResult(new Intent(this, CountryListActivity.class), 0);
        } else if (view == validCodeView) {
            String userCode = userCodeEdit.getText().toString();
            if (TextUtils.isEmpty(userCode)) {
                showLongToast(R.string.yb_user_code_hint);
                return;
            } else if (country.isChina() && !PhoneValidator.isMobileNumber(userCode)) {
                showLongToast(R.string.yb_user_code_err_toast);
                return;
            }
            // Disabled before the request so repeated taps cannot send twice. It is enabled again
            // on failure, or by the countdown after success.
            validCodeView.setEnabled(false);
            SendCodeRequest request = new SendCodeRequest(this);
            request.setCodeParams(userCode, country.getCode(), requestType);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onSuccess(String localTag, String resultDesc, Void result) {
                    showLongToast(resultDesc);
                    timerHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String localTag, String message, int httpCode) {
                    validCodeView.setEnabled(true);
                    showLongToast(message);
                }
            });
            request.execute(true);
        } else if (view == okButton) {
            String userCode = userCodeEdit.getText().toString();
            if (TextUtils.isEmpty(userCode)) {
                showLongToast(R.string.yb_user_code_hint);
                return;
            } else if (country.isChina() && !PhoneValidator.isMobileNumber(userCode)) {
                showLongToast(R.string.yb_user_code_err_toast);
                return;
            }
            String validCode = validCodeEdit.getText().toString();
            if (TextUtils.isEmpty(validCode)) {
                showLongToast(R.string.yb_valid_code_empty_toast);
                return;
            }
            // Length is counted after trimming, so at least 6 characters must remain.
            String password = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showLongToast(R.string.yb_pwd_empty_toast);
                return;
            } else if (password.length() < 6) {
                showLongToast(R.string.yb_pwd_err_toast);
                return;
            }
            String password2 = repeatPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password2)) {
                showLongToast(R.string.yb_pwd_repeat_empty_toast);
                return;
            } else if (!password.equals(password2)) {
                showLongToast(R.string.yb_pwd_repeat_err_toast);
                return;
            }

            // Only registration needs the service-clause agreement; both password flows skip it.
            if (requestType.equals("REG")) {
                if (!clauseCheckBox.isChecked()) {
                    showLongToast(R.string.yb_serviceclause_unagree_toast);
                    return;
                }
                RegisterRequest request = new RegisterRequest(this);
                request.setRegisterParams(country, userCode, password, validCode);
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String localTag, String resultDesc, Void result) {
                        showLongToast(resultDesc);
                        // RESULT_OK tells the calling screen that registration succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String localTag, String message, int httpCode) {
                        showLongToast(message);
                    }
                });
                request.execute(true);
            } else {
                ResetPasswordRequest request = new ResetPasswordRequest(this);
                // FORGETPW and RESETPW both use this request, and requestType is passed along with
                // the new password and code.
                request.setResetParams(password, validCode, requestType, userCode, country.getCode());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String localTag, String resultDesc, Void result) {
                        showLongToast(resultDesc);
                        if (requestType.equals("RESETPW")) {
                            // After a logged-in user resets the password, the current login
                            // session is ended.
                            LogoutHelper.logout();
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String localTag, String message, int httpCode) {
                        showLongToast(message);
                    }
                });
                request.execute(true);
            }
        } else if (view == clauseCheckBox) {
            clauseCheckBox.toggle();
        } else if (view == clauseText) {
            Intent intent = new Intent(this, ServiceClauseActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not touch the views after the activity
        // is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    /**
     * 短信接收
     */
    private class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw messages are carried in the "pdus" extra. Each PDU becomes one SmsMessage,
            // and their bodies are joined in order so a multi-part SMS is read as one text.
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle extras = intent.getExtras();// 接收由SMS传过来的数据
                if (extras != null) {
                    Object[] objArray = (Object[]) extras.get("pdus");// 获取短信内容
                    SmsMessage[] messages = new SmsMessage[objArray.length];
                    for (int i = 0; i < objArray.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < messages.length; j++) {
                        builder.append(messages[j].getDisplayMessageBody());
                    }
                    Logger.debug("SmsReceiver", "===短信的内容===");
                    // The key is the characters at indices 1 to 4. A body shorter than 5
                    // characters yields null, which never equals the resource string.
                    String smsKey = builder.length() >= 5 ? builder.substring(1, 5) : null;
                    if (getString(R.string.yb_sms_key).equals(smsKey)) {
                        // Keeps every digit in the body, in order, and cuts the result to 6. For
                        // example, digits "1234567" become "123456", and any other numbers in the
                        // text are counted as well.
                        String validCode = Pattern.compile("[^0-9]").matcher(builder.toString()).replaceAll("").trim();
                        if (validCode.length() > 6) {
                            validCode = validCode.substring(0, 6);
                        }
                        Logger.debug("SmsReceiver", "===短信的验证码===");
                        validCodeEdit.setText(validCode);
                    }
                }
            }
        }
    }
}
