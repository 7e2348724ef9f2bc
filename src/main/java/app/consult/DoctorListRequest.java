/*
 * Loads the doctors of one room. putParams supplies the organisation and room ids, and onSuccess
 * turns each object in the response's "listDoctor" array into a DoctorInfo. A response without
 * that array yields an empty list rather than a failure. JSON parse errors and server failures are
 * both reported as 2001.
 */
package app.consult;

import android.content.Context;

import app.model.DoctorInfo;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 获取房间医生列表
 */
public class DoctorListRequest extends ApiRequest<List<DoctorInfo>> {

    public DoctorListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v38/patient/disSrv/doctorList");
    }

    /**
     * Both ids are sent as request parameters; call this before the request is sent.
     */
    public void putParams(String orgId, String roomId) {
        addParam("orgId", orgId);
        addParam("roomId", roomId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(json);
            List<DoctorInfo> list = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "listDoctor");
            // With no "listDoctor" array the list stays empty, so listeners get an empty list
            // instead of an error.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject objInfo = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Null entries are skipped, so the result can hold fewer items than the array
                    // length.
                    if (objInfo != null) {
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.setAvatar(JsonUtils.getString(objInfo,"avatar"));
                        // Response keys are renamed here: "doctorId" becomes id, "doctorName"
                        // name, "doctorTitle" title and "doctorExports" exports, while the other
                        // fields keep their names.
                        doctorInfo.setId(JsonUtils.getString(objInfo,"doctorId"));
                        doctorInfo.setName(JsonUtils.getString(objInfo,"doctorName"));
                        doctorInfo.setHospitalName(JsonUtils.getString(objInfo,"hospitalName"));
                        doctorInfo.setRoomName(JsonUtils.getString(objInfo,"roomName"));
                        doctorInfo.setTitle(JsonUtils.getString(objInfo,"doctorTitle"));
                        doctorInfo.setExports(JsonUtils.getString(objInfo,"doctorExports"));
                        list.add(doctorInfo);
                    }
                }
            }
            notifySuccess(requestId, tag, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On a parse failure the tag is replaced by an empty string.
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
