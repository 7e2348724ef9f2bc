/*
 * Routes a tapped outpatient booking message to one of three screens. The message content gives an
 * organisation whose home page data is fetched through HomePageApi; the "status" field of the
 * reply picks the activity. The raw JSON, the organisation id and its short name go along as
 * extras, so the opened screen works from this reply.
 */
package com.zenvator.patient.ui.msg.outpatient;

import android.content.Intent;

import api.ApiRequest;

import app.model.OrgPackageItem;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditSuccessActivity;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

import patientapi.HomePageApi;

/**
 * 预约门诊 消息
 */
public class OutPatientMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        final OrgPackageItem pkg = (OrgPackageItem) msgBean.getMsgContentObj();
        final String orgId = pkg.getOrgId();
        // The request runs with a progress indicator; on failure only the error text is shown and
        // no screen opens.
        final HomePageApi api = new HomePageApi(this);
        api.putParams(orgId);
        api.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String s, String errorMsg, int type) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s, String successMsg, String jsonData) {
                try {
                    JsonObject obj = new JsonObject(jsonData);
                    String status = JsonUtils.getString(obj, "status");
                    Intent intent = new Intent();
                    intent.putExtra("data", jsonData);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgName", pkg.getOrgShortName());
                    // "0" leads to the outpatient screen, "1" to the audit screen and "2" to the
                    // audit success screen, each receiving the same extras.
                    if ("0".equals(status)) {
                        intent.setClass(OutPatientMsgActivity.this, OutPatientActivity.class);
                    } else if ("1".equals(status)) {
                        intent.setClass(OutPatientMsgActivity.this, OutPatientAuditActivity.class);
                    } else if ("2".equals(status)) {
                        intent.setClass(OutPatientMsgActivity.this, OutPatientAuditSuccessActivity.class);
                    } else {
                        return;
                    }
                    startActivity(intent);
                } catch (JsonException e) {
                    Logger.printStackTrace(e);
                }
            }
        });
        api.execute(true);
    }

}
