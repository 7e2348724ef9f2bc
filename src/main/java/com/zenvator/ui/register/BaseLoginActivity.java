/*
 * Runs the login screen: it collects a country, an account identifier and a password, checks them,
 * replaces the password with its Md5Digest value and submits them through LoginTask. The starting
 * country and identifier come from the session values "extname", "extcode" and "userCode"; when
 * those are empty it falls back to China and "+86". Request code 0 is registration, and a
 * successful result reloads the session values. Request code 1 is country picking. Subclasses hook
 * in through onLoginSuccess and onAgreementSpanClick, which are empty here.
 */
package com.zenvator.ui.register;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model2.CountryInfo;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.DebugActivity;
import com.zenvator.library.R;
import com.zenvator.utils.PhoneValidator;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.SimpleTextWatcher;

import app.userapi.LoginTask;

import digest.Md5Digest;

import api.ApiRequest;

/**
 * Description: 登录界面
 */
public class BaseLoginActivity extends BaseActivity implements View.OnClickListener {

    private View countryLayout;
    private TextView countryNameView;
    private TextView countryCodeView;

    private EditText userCodeInput;
    private EditText passwordInput;
    private TextView forgotPwdView;
    protected Button registerButton;
    private Button loginButton;
    private CheckedLinearLayout agreementLayout;
    private CheckedImageView agreementCheck;
    private TextView agreementView;

    /**
     * Filled by attemptLogin from the inputs; doLogin then overwrites password with its digest,
     * and attemptLogin re-reads both on each retry.
     */
    private CountryInfo country;
    private String userCode;
    private String password;
    private View debugView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // The status bar styling runs only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarBackground(android.R.color.transparent);
            setLightStatusBar(true);
        }

        countryLayout = findViewById(R.id.ll_country);
        countryNameView = findViewById(R.id.tv_country_name);
        countryCodeView = findViewById(R.id.tv_country_code);

        userCodeInput = findViewById(R.id.et_user_code);
        passwordInput = findViewById(R.id.et_pwd);
        forgotPwdView = findViewById(R.id.tv_forgot_pwd);
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        debugView = findViewById(R.id.iv_debug);

        agreementLayout = findViewById(R.id.ll_login_agreement);
        agreementLayout.setVisibility(View.VISIBLE);
        agreementCheck = findViewById(R.id.iv_login_agreement);
        agreementView = findViewById(R.id.tv_login_agreement);
        SpannableString ss = new SpannableString(getString(R.string.yb_login_agreement));
        // The span ranges are fixed character offsets into yb_login_agreement: characters 8–11 and
        // 15–18, since the end index is exclusive. If that string changes, these offsets must be
        // updated. The indexes 0 and 1 tell onAgreementSpanClick which link was tapped.
        ss.setSpan(new AgreementSpan(0), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AgreementSpan(1), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        country = new CountryInfo();
        String extName = getSession().getUserValue("extname");
        String extCode = getSession().getUserValue("extcode");
        // A session with no saved country shows the China name and "+86", which also turns on the
        // 11-character limit and the mobile-number check.
        country.setName(TextUtils.isEmpty(extName) ? getString(R.string.yb_china) : extName);
        country.setCode(TextUtils.isEmpty(extCode) ? "+86" : extCode);

        countryNameView.setText(country.getName());
        countryCodeView.setText("（" + country.getCode() + "）");

        userCodeInput.setText(getSession().getUserValue("userCode"));
        int maxLength = country.isChina() ? 11 : 20;
        userCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void initEvents() {
        // Any change to the identifier clears the password. This includes the setText calls made
        // from onActivityResult after registration or a country change.
        userCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //切换账号，清空密码
                passwordInput.setText("");
            }
        });
        countryLayout.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        debugView.setOnClickListener(this);
        //密码不能包含空格
        SimpleTextWatcher pwdWatcher = new SimpleTextWatcher() {
            private String text;
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
                text = s.subSequence(start, start + count).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text.contains(" ")) {
                    s.delete(start, start + count);
                }
            }
        };

        passwordInput.addTextChangedListener(pwdWatcher);

        // Tapping the row or its text toggles agreementLayout; the login check reads
        // agreementCheck.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementLayout.toggle();
            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementLayout.toggle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 comes from the register button and 1 from the country row; see
            // onClick.
            switch (requestCode) {
                case 0://注册
                    // After a successful registration the country and identifier are reloaded from
                    // the session, which also applies the length limit again.
                    initData();
                    break;
                case 1: //选择地区
                    CountryInfo country = (CountryInfo) data.getSerializableExtra("country");
                    // This follows the same rule as AccountActivity: a new code swaps the country,
                    // resets the length limit and clears the identifier, which in turn clears the
                    // password.
                    if (!this.country.getCode().equals(country.getCode())) {
                        this.country = country;
                        countryNameView.setText(country.getName());
                        countryCodeView.setText("（" + country.getCode() + "）");

                        int maxLength = country.isChina() ? 11 : 20;
                        userCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        userCodeInput.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == countryLayout) {
            startActivityForResult(new Intent(this, CountryListActivity.class), 1);
        } else if (v == forgotPwdView) {
            Intent intent = new Intent(this, ValidCodeActivity.class);
            intent.putExtra("type", "FORGETPW");
            // The forgot-password flow receives whatever identifier is currently typed, under the
            // key "user_code", and may receive an empty string.
            intent.putExtra("user_code", userCodeInput.getText().toString());
            startActivity(intent);
        } else if (v == loginButton) {
            // Agreement is required only while the checkbox is visible; a hidden checkbox skips
            // this check.
            if (agreementCheck.getVisibility() == View.VISIBLE && !agreementCheck.isChecked()) {
                showLongToast(R.string.yb_login_agreement_tip);
                return;
            }
            attemptLogin();
        } else if (v == registerButton) {
            Intent intent = new Intent(this, ValidCodeActivity.class);
            intent.putExtra("type", "REG");
            startActivityForResult(intent, 0);
        } else if (v == debugView) {
            startActivity(new Intent(this, DebugActivity.class));
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing a toast: empty identifier, China
     * number format, empty password, then a length under 6. For example, "abc12" fails only the
     * last check and shows yb_pwd_err_toast.
     */
    private void attemptLogin() {
        userCode = userCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(userCode)) {
            showLongToast(R.string.yb_user_code_hint);
            return;
        }
        if (country.isChina() && !PhoneValidator.isMobileNumber(userCode)) {
            showLongToast(R.string.yb_user_code_err_toast);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showLongToast(R.string.yb_pwd_empty_toast);
            return;
        }

        if (password.length() < 6) {
            showLongToast(R.string.yb_pwd_err_toast);
            return;
        }

        doLogin();
    }

    private void doLogin() {
        if (!TextUtils.isEmpty(password)) {
            // The password field now holds the digest rather than the typed text; LoginTask
            // receives this value through updateLoginInfo.
            password = Md5Digest.digestUtf8Hex(password);
        }

        LoginTask task = new LoginTask(this);
        task.updateLoginInfo(country, userCode, password);
        // On failure the error text from the request is shown as is; on success control passes to
        // the onLoginSuccess hook.
        task.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String action, String error, int code) {
                showToast(error);
            }

            @Override
            public void onSuccess(String action, String msg, Void data) {
                onLoginSuccess();
            }
        });
        task.execute(true);
    }

    //登录成功
    protected void onLoginSuccess() {

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    /**
     * AgreementSpan forwards a tap on either link to onAgreementSpanClick with the index it was
     * built with.
     */
    private class AgreementSpan extends ClickableSpan {
        private int spanIndex;

        private AgreementSpan(int index) {
            spanIndex = index;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onAgreementSpanClick(spanIndex);
        }
    }

    /**
     * Receives 0 for the first agreement link and 1 for the second; the body is empty here.
     */
    protected void onAgreementSpanClick(int index) {

    }
}
