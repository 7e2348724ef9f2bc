/*
 * Fetches the list of after-sale prescription copies. Each object in the reply's "list" array
 * becomes a summary PrescriptionCopy holding only id, copy type, creation time and status. A reply
 * without that array still succeeds with an empty list; parse errors and failed calls report code
 * 2001.
 */
package app.prescription;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.PrescriptionCopy;
import api.ApiRequest;

/**
 * 获取处方售后处方单列表.
 */
public class PrescCopyListRequest extends ApiRequest<List<PrescriptionCopy>> {
    public PrescCopyListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/prescCopy/list");
    }

    /**
     * The orderId argument is sent under the key "prescCopyId", and only when it is non-empty.
     * orgId is added unconditionally, whatever its value.
     */
    public void requestPrescCopyList(String orderId, String orgId) {
        if(!TextUtils.isEmpty(orderId)) {
            addParam("prescCopyId", orderId);
        }
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        // Failure is reported with the server title and code 2001, the same code the parse-error
        // path uses.
        notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            List<PrescriptionCopy> result = new ArrayList<>();
            JsonArray listArray = JsonUtils.getJsonArray(json, "list");
            if(listArray != null) {
                int count = listArray.length();
                for (int i = 0; i < count; i++) {
                    JsonObject subJson = JsonUtils.getJsonObjectAt(listArray, i);
                    // Non-object entries are skipped instead of failing the whole list, so the
                    // result can be shorter than the array.
                    if (subJson == null) continue;
                    // 处方列表
                    PrescriptionCopy presc = new PrescriptionCopy();
                    presc.setPrescCopyId(JsonUtils.getString(subJson, "prescCopyId"));
                    presc.setCopyType(JsonUtils.getString(subJson, "copyType"));
                    presc.setCreateTime(JsonUtils.getString(subJson, "createTime"));
                    presc.setStatus(JsonUtils.getString(subJson, "status"));
                    result.add(presc);
                }
            }
            notifySuccess(name, title, result);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
