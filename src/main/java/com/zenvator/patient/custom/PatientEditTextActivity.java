/*
 * Sends the text edited in the inherited edit screen to the server as one patient field. Only
 * after the server accepts it does it return that field name and text to the calling activity.
 */
package com.zenvator.patient.custom;

import android.app.Activity;
import android.content.Intent;

import app.health.task.PatientModifyTask;

import api.ApiRequest;

import com.zenvator.custom.CustomEditTextActivity;

public class PatientEditTextActivity extends CustomEditTextActivity {

    @Override
    protected void returnResult(final String content) {
        final String modifyType = getIntent().getStringExtra("modifyType");
        PatientModifyTask task = new PatientModifyTask(this);
        task.putField(modifyType, content);
        task.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errorCode, String errorDescribe, int actionId) {
                // On failure the screen stays open with the input intact, so the user can retry.
                showLongToast(errorDescribe);
            }

            @Override
            public void onSuccess(String errorCode, String errorDescribe, Void o) {
                showLongToast(errorDescribe);
                Intent intent = new Intent();
                intent.putExtra("modifyType", modifyType);
                intent.putExtra("content", content);
                // The caller gets back the same modifyType it passed in, so one result handler can
                // tell several edited fields apart.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        task.execute(true);
    }
}
