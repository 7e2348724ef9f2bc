/*
 * Requests the clinic list for an organization and flattens the reply into a map: the isOpenRoom
 * and roomId strings plus a "list" entry of Clinic objects. Callers set parameters with addParams
 * before the request runs. Parse errors and server failures both end in notifyFailure with code
 * 2001.
 */
package app.appointment;

import android.content.Context;
import android.text.TextUtils;

import app.model.Clinic;
import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 查询门诊科室列表
 */
public class ClinicListTask extends ApiRequest<Map<String, Object>> {

    public ClinicListTask(Context context) {
        super(context, "ip_port", "api-web/", "v35/patient/appointment/clinic");
    }

    public void addParams(String orgId, String type, String doctorId) {
        addParam("orgId", orgId);
        addParam("type", type);
        // doctorId is optional: a null or empty value leaves the key out of the request entirely
        // instead of sending an empty string.
        if (!TextUtils.isEmpty(doctorId)) {
            addParam("doctorId", doctorId);
        }
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        try {
            Map<String, Object> dataMap = new HashMap<>();
            JsonObject result = new JsonObject(resultJson);

            dataMap.put("isOpenRoom", JsonUtils.getString(result, "isOpenRoom"));
            dataMap.put("roomId", JsonUtils.getString(result, "roomId"));

            List<Clinic> dataList = new ArrayList<>();
            // If the reply has no usable list, the loop is skipped and "list" maps to an empty
            // ArrayList, so a successful map always carries that key.
            JsonArray jsonList = JsonUtils.getJsonArray(result, "list");
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JsonObject json = JsonUtils.getJsonObjectAt(jsonList, i);
                    // Entries that are not objects are skipped, so the output can be shorter than
                    // the JSON array.
                    if (json != null) {
                        Clinic clinic = new Clinic();
                        clinic.setClinicId(JsonUtils.getString(json, "clinicId"));
                        clinic.setClinicName(JsonUtils.getString(json, "clinicName"));
                        dataList.add(clinic);
                    }
                }
            }
            dataMap.put("list", dataList);
            notifySuccess(msgId, msgInfo, dataMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(msgId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        notifyFailure(msgId, msgInfo, 2001);
    }
}
