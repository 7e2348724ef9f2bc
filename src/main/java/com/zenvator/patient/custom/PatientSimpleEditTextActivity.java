/*
 * Validates and submits a single edited patient field. initData reads the field name and whether
 * it is required from the launching Intent. submit sends the text through PatientModifyTask and
 * returns it to the caller only when the request succeeds.
 */
package com.zenvator.patient.custom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.health.task.PatientModifyTask;

import api.ApiRequest;

import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;

public class PatientSimpleEditTextActivity extends CustomSimpleEditTextActivity {
    /**
     * Defaults to false when the extra is absent, so an empty value may then be submitted.
     */
    private boolean isMust;
    private String modifyType;

    @Override
    protected void submit() {
        final String content = getInputText();
        if (isMust && TextUtils.isEmpty(content)) {
            // The toast formats the inherited title into the prompt, and the return that follows
            // sends no request.
            showLongToast(getString(R.string.yb_input_param, title));
            return;
        }

        PatientModifyTask task = new PatientModifyTask(this);
        task.putField(modifyType, content);
        task.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errorCode, String errorDescribe, int actionId) {
                showLongToast(errorDescribe);
            }

            @Override
            public void onSuccess(String errorCode, String errorDescribe, Void o) {
                showLongToast(errorDescribe);
                Intent intent = new Intent();
                intent.putExtra("modifyType", modifyType);
                intent.putExtra("content", content);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        task.execute(true);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        isMust = intent.getBooleanExtra("isMust", false);
        // modifyType is null if the launcher passed no extra. That null is then passed to putField
        // and echoed back in the result.
        modifyType = intent.getStringExtra("modifyType");
    }

}
