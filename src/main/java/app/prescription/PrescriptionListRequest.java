/*
 * Fetches a list of prescription summaries. Each object in the reply's "precriptionList" array
 * becomes a PrescriptionOrder holding id, doctor name, type, organization name and creation time.
 * Non-object entries are skipped, and a missing array yields an empty list. Parse errors and
 * failed calls report code 2001.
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
import app.model.PrescriptionOrder;
import api.ApiRequest;

/**
 * 获取处方详情列表.
 */
public class PrescriptionListRequest extends ApiRequest<List<PrescriptionOrder>> {
    public PrescriptionListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/prescription/list");
    }

    /**
     * The filter is optional. With a null or empty orderId, no parameter is added and the request
     * carries none from this class.
     */
    public void requestPrescriptionList(String orderId) {
        if(!TextUtils.isEmpty(orderId)) {
            addParam("id", orderId);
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
            List<PrescriptionOrder> result = new ArrayList<>();
            // The key is spelled "precriptionList", exactly as read here; a reply using another
            // spelling gives an empty list.
            JsonArray listArray = JsonUtils.getJsonArray(json, "precriptionList");
            if(listArray != null) {
                int count = listArray.length();
                for (int i = 0; i < count; i++) {
                    JsonObject subJson = JsonUtils.getJsonObjectAt(listArray, i);
                    if (subJson == null) continue;
                    // 处方列表
                    PrescriptionOrder presc = new PrescriptionOrder();
                    // The summary id is read from "id", while the detail requests read
                    // "prescriptionId".
                    presc.setPrescId(JsonUtils.getString(subJson, "id"));
                    presc.setDoctorName(JsonUtils.getString(subJson, "doctorName"));
                    // The type is stored as given, with no range check, unlike the detail
                    // requests.
                    presc.setPrescType(JsonUtils.getInt(subJson, "prescType"));
                    presc.setOrgName(JsonUtils.getString(subJson, "orgName"));
                    presc.setCreateTime(JsonUtils.getString(subJson, "createTime"));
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
