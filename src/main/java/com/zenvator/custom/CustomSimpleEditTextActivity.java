/*
 * Single-line editor that takes its title, hint, length limit, input type, allowed characters and
 * validation mode from intent extras, then returns the text to the caller. initViews must run
 * before initData, which configures the field, and the done button calls submit, which checks the
 * text against the chosen format and only on success sets RESULT_OK with a "content" extra and
 * finishes.
 */
package com.zenvator.custom;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.IdCardValidator;
import com.zenvator.utils.PhoneValidator;
import com.zenvator.widget.ContainsEmojiEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSimpleEditTextActivity extends BaseActivity {

    private ContainsEmojiEditText editText;
    private TextView doneButton;
    /**
     * Validation mode from the "verifyType" extra: 0 checks an ID card number, 1 a mobile number,
     * 2 a landline; 100 or any other value skips validation.
     */
    private int verifyType;
    protected String title;

    /**
     * 获取输入框内容
     */
    protected String getInputText() {
        return editText.getText().toString();
    }

    /**
     * Empty input skips every format check and is returned as is, so verifyType 1 with an empty
     * field still finishes with RESULT_OK and "" as content; a non-empty value that fails its
     * check shows a toast and leaves the screen open.
     */
    protected void submit() {
        switch (verifyType) {
            case 0://身份证号格式
                String identityStr = editText.getText().toString();
                if (!TextUtils.isEmpty(identityStr)) {
                    if (!IdCardValidator.isValid(identityStr)) {
                        showLongToast(R.string.yb_format_identity_card_error_toast);
                        return;
                    }
                }
                break;
            case 1://手机号格式
                String phoneStr = editText.getText().toString();
                if (!TextUtils.isEmpty(phoneStr)) {
                    if (!PhoneValidator.isMobileNumber(phoneStr)) {
                        showLongToast(title + getString(R.string.yb_format_error_toast));
                        return;
                    }
                }
                break;
            case 2://座机号号格式
                String cPhoneStr = editText.getText().toString();
                if (!TextUtils.isEmpty(cPhoneStr)) {
                    if (!PhoneValidator.isLandline(cPhoneStr)) {
                        showLongToast(title + getString(R.string.yb_format_error_toast));
                        return;
                    }
                }
                break;
            case 100:
            default:
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("content", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        showTitle(title, true);
        String hint = intent.getStringExtra("hint");
        int maxLength = intent.getIntExtra("maxLength", 30);
        // Defaults are maxLength 30, verifyType 100 (no check) and InputType.TYPE_NULL, which here
        // means the layout's own input type is kept.
        verifyType = intent.getIntExtra("verifyType", 100);
        int inputType = intent.getIntExtra("inputType", InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            editText.setInputType(inputType);
        }
        if (hint == null) {
            // Without a "hint" extra the hint is built from the yb_input_param string with the
            // title as its argument.
            editText.setHint(getString(R.string.yb_input_param, title));
        } else {
            editText.setHint(hint);
        }
        if (intent.hasExtra("onlyEnglishChina")) {
            InputFilter filter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int arg1, int arg2, Spanned arg3, int arg4, int arg5) {
                    String regEx = "[a-zA-Z\u4e00-\u9fa5 ]+";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(source.toString());
                    if (!m.matches()) return "";
                    return null;
                }
            };
            // The length filter runs first, and setFilters replaces any filters set earlier on the
            // field.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), filter});
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (intent.hasExtra("limitDigits")) {
            // Applied after setInputType; setKeyListener replaces the field's input type with the
            // one the DigitsKeyListener reports.
            editText.setKeyListener(DigitsKeyListener.getInstance(intent
                    .getStringExtra("limitDigits")));
        }
        // Content is set after the filters are in place, so it passes through them: text longer
        // than maxLength is cut, and with onlyEnglishChina a value containing other characters is
        // dropped whole.
        editText.setText(intent.getStringExtra("content"));
        if (intent.hasExtra("filter")) {
            editText.setFilter(intent.getStringExtra("filter"));
        }
    }

    @Override
    protected void initEvents() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_simple_edittext;
    }

    @Override
    protected void initViews() {
        doneButton = findViewById(R.id.tvRight);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText(R.string.yb_done);
        editText = findViewById(R.id.et_text);
    }

}
