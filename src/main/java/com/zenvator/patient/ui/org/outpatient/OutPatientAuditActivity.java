/*
 * Displays the submitted request's name, phone, content and organisation name, read from the
 * "audit" object of the "data" extra. initViews sets the title and finds the text views, and
 * initData needs them already assigned. A missing "audit" object leaves every field blank, and a
 * parse error is only logged.
 */
package com.zenvator.patient.ui.org.outpatient;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

public class OutPatientAuditActivity extends BaseActivity {

    private TextView nameText;
    private TextView contactText;
    private TextView contentText;
    private TextView hospitalText;

    @Override
    protected void initData() {
        try {
            JsonObject dataJson = new JsonObject(getIntent().getStringExtra("data"));
            JsonObject auditJson = JsonUtils.getJsonObject(dataJson, "audit");
            if (auditJson != null) {
                nameText.setText(JsonUtils.getString(auditJson, "name"));
                contactText.setText(JsonUtils.getString(auditJson, "tel"));
                contentText.setText(JsonUtils.getString(auditJson, "content"));
                hospitalText.setText(JsonUtils.getString(auditJson, "orgName"));
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected void initViews() {
        // Falls back to the default title string when "title" is empty or absent.
        String title = getIntent().getStringExtra("title");
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_fzhz) : title, true);
        nameText = (TextView) findViewById(R.id.tv_outpatient_name);
        contactText = (TextView) findViewById(R.id.tv_outpatient_contact);
        contentText = (TextView) findViewById(R.id.tv_outpatient_audit_content);
        hospitalText = (TextView) findViewById(R.id.tv_outpatient_audit_hospital);
    }

    /**
     * No listeners are set, because this screen only displays data.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() // 对应的ContentView的ID
    {
        return R.layout.activity_out_patient_audit;
    }
}
