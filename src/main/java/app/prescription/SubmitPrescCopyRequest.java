/*
 * Submits a prescription to create an after-sale copy and parses the reply into a PrescriptionCopy
 * with id, copy type, creation time and status. Parameters come either from submitPrescCopy, for
 * an existing prescription, or from setParams, which forwards every top-level key of a JSON
 * object. Parse errors and failed calls report code 2001.
 */
package app.prescription;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.Iterator;

import json.JsonException;
import json.JsonObject;
import app.model.PrescriptionCopy;
import api.ApiRequest;

/**
 * 提交处方获取处方售后处方单.
 */
public class SubmitPrescCopyRequest extends ApiRequest<PrescriptionCopy> {
    public SubmitPrescCopyRequest(Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/prescCopy/submitPrescription");
    }

    /**
     * The second argument is sent under the key "orgId".
     */
    public void submitPrescCopy(String type, String orderId, String prescId) {
        addParam("copyType", type);
        addParam("orgId", orderId);
        addParam("prescriptionId", prescId);
    }

    /** 拍照上传的处方：json 中的每一项作为一个参数提交 */
    public void setParams(JsonObject json) {
        // Each top-level key becomes one parameter whose value is optString of that key, so the
        // object's keys decide the parameter names.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addParam(key, json.optString(key));
        }
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            PrescriptionCopy copy = new PrescriptionCopy();
            copy.setPrescCopyId(JsonUtils.getString(json, "prescCopyId"));
            copy.setCopyType(JsonUtils.getString(json, "copyType"));
            copy.setCreateTime(JsonUtils.getString(json, "createTime"));
            copy.setStatus(JsonUtils.getString(json, "status"));
            notifySuccess(name, title, copy);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
