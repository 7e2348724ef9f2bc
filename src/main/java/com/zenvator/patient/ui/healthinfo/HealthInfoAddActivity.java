/*
 * Lets the user enter a health description for a follow-up and submit it, or submit an empty one
 * by skipping or pressing back. The text can also be filled by picking an older entry in
 * HealthInfoListActivity, which returns it as the content extra. Skip, done and back all end in
 * save(), whose callbacks close the screen except when a non-empty save fails.
 */
package com.zenvator.patient.ui.healthinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import api.ApiRequest;
import app.healthinfo.HealthInfoAddRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

public class HealthInfoAddActivity extends BaseActivity {
    private EditText contentEdit;
    private View historyView;
    private View skipView;
    private View doneView;

    private String followUpId;

    /**
     * Empty content marks a skip: a failure is ignored and the screen closes, and a success closes
     * it without setting a result. With text, a failure shows the message and keeps the screen
     * open, while a success returns description and systime, the response time, as RESULT_OK.
     */
    private void save(final String content) {
        HealthInfoAddRequest api = new HealthInfoAddRequest(this);
        api.submit(content, followUpId);
        api.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String responseTime, String msg, int errorCode) {
                if (!TextUtils.isEmpty(content)) {
                    showLongToast(msg);
                    return;
                }
                finish();
            }

            @Override
            public void onSuccess(String responseTime, String msg, Void result) {
                if (!TextUtils.isEmpty(content)) {
                    showLongToast(msg);
                    Intent intent = new Intent();
                    intent.putExtra("description", content);
                    intent.putExtra("systime", responseTime);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        api.execute(true);
    }

    @Override
    protected void initData() {
        followUpId = getIntent().getStringExtra("followUpId");
    }

    @Override
    protected void initEvents() {
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(v.getContext(), HealthInfoListActivity.class), 0);
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save("");
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showLongToast(R.string.health_info_add_toast);
                    return;
                }
                save(content);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Any RESULT_OK that carries data fills the editor, whatever the request code, and
            // replaces text already typed.
            contentEdit.setText(data.getStringExtra("content"));
        }
    }

    @Override
    public void onBackPressed() {
        save("");
    }

    @Override
    protected void initViews() {
        showTitle(R.string.health_info, false);
        contentEdit = (EditText) findViewById(R.id.et_text);
        historyView = findViewById(R.id.ll_history);
        skipView = findViewById(R.id.tv_skip);
        doneView = findViewById(R.id.tv_done);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthinfo_add;
    }
}
