/*
 * Text editor for the current result that saves through CurrentResultUpdateTask and, on success,
 * closes with the trimmed text as the "content" extra.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;

import app.health.task.CurrentResultUpdateTask;

import api.ApiRequest;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.patient.gyt.R;

public class CurrentResultActivity extends CustomEditTextActivity {

    @Override
    public void setupEditor(String title, int inputType, String contentHint, String contentStr, int maxLength) {
        title = getString(R.string.current_result);
        contentHint = getString(R.string.current_result_hint);
        maxLength = 100;

        super.setupEditor(title, inputType, contentHint, contentStr, maxLength);
    }

    @Override
    protected void returnResult(String content) {
        content = content.trim();
        // content is reassigned above, so it cannot be captured by the callback. This final copy
        // carries the trimmed text into onSuccess.
        final String t = content;
        CurrentResultUpdateTask task = new CurrentResultUpdateTask(this);
        task.putCurrentResult(content);
        task.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onSuccess(String method, String message, Void data) {
                showLongToast(message);
                Intent intent = new Intent();
                intent.putExtra("content", t);
                setResult(RESULT_OK, intent);
                finish();
            }

            // On failure the editor stays open with its text, so the user can retry.
            @Override
            public void onFailure(String method, String message, int errCode) {
                showLongToast(message);
            }
        });
        task.execute(true);
    }
}
