/*
 * Lets the user edit an account identifier together with its country or region, and hands both
 * back to the caller. The caller passes the starting values in the "country" and "usercode"
 * extras. Tapping the country row opens CountryListActivity to pick a new country. The done button
 * checks the input and returns both values with RESULT_OK. The input's maximum length follows the
 * chosen country: 11 when isChina() is true, otherwise 20.
 */
package com.zenvator.ui.register;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model2.CountryInfo;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.PhoneValidator;

/**
 * Description: 账号
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView doneView;

    private View countryLayout;
    private TextView countryNameView;
    private TextView countryCodeView;

    private EditText userCodeInput;

    /**
     * Read from the "country" extra in initData and used at once, so the caller must supply it;
     * later it is replaced only by a pick with a different code.
     */
    private CountryInfo country;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_accounts, true);

        doneView = findViewById(R.id.tvRight);
        doneView.setText(R.string.yb_done);
        doneView.setVisibility(View.VISIBLE);

        countryLayout = findViewById(R.id.ll_country);
        countryNameView = findViewById(R.id.tv_country_name);
        countryCodeView = findViewById(R.id.tv_country_code);

        userCodeInput = findViewById(R.id.et_user_code);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        country = (CountryInfo) intent.getSerializableExtra("country");
        String userCode = intent.getStringExtra("usercode");
        // For example, a China entry limits input to 11 characters, which is the length of a
        // mainland mobile number; any other country allows up to 20.
        int maxLength = country.isChina() ? 11 : 20;
        userCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        countryNameView.setText(country.getName());
        // The code is wrapped in full-width parentheses, so "+86" is shown as （+86）.
        countryCodeView.setText("（" + country.getCode() + "）");
        userCodeInput.setText(userCode);
    }

    @Override
    protected void initEvents() {
        doneView.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The request code is not checked because this screen starts
        // just one request, code 0, for the country list.
        if (resultCode == RESULT_OK) {
            CountryInfo country = (CountryInfo) data.getSerializableExtra("country");
            // Choosing the same code keeps what was typed. A different code swaps the country,
            // re-applies the length limit and clears the input, because the old identifier may not
            // fit the new rules.
            if (!this.country.getCode().equals(country.getCode())) {
                this.country = country;
                countryNameView.setText(country.getName());
                countryCodeView.setText("（" + country.getCode() + "）");
                int maxLength = country.isChina() ? 11 : 20;
                userCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                userCodeInput.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == doneView) {
            String userCode = userCodeInput.getText().toString();
            if (TextUtils.isEmpty(userCode)) {
                showLongToast(R.string.yb_user_code_hint);
                return;
            } else {
                // Only China entries are checked with PhoneValidator; for other countries any
                // non-empty text up to 20 characters is accepted.
                if (country.isChina() && !PhoneValidator.isMobileNumber(userCode)) {
                    showLongToast(R.string.yb_user_code_err_toast);
                    return;
                }
            }
            // The result uses the same extra keys as the input, so the caller can pass these
            // values straight back on its next launch.
            Intent data = new Intent();
            data.putExtra("country", country);
            data.putExtra("usercode", userCode);
            setResult(RESULT_OK, data);
            finish();
        } else if (v == countryLayout) {
            startActivityForResult(new Intent(this, CountryListActivity.class), 0);
        }
    }
}
