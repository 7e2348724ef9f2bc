/*
 * Searches doctors in an organisation by name and a type value, then maps each object in the
 * reply's list array into a DoctorInfo. addParams must run before the request is sent. onSuccess
 * builds the whole list and hands it to the listener in one call.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;
import app.model.DoctorInfo;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorTask extends ApiRequest<List<DoctorInfo>> {

    public SearchDoctorTask(Context context) {
        super(context, "ip_port", "api-web/", "v32/patient/appointment/clinic/search");
    }

    /**
     * 搜索医生入参
     * @param orgId
     * @param docName 搜索医生的名字
     * @param status
     */
    public void addParams(String orgId, String docName, String status) {
        // All three values are added as given, with no empty check, unlike requests here that drop
        // an empty orgId.
        addParam("orgId", orgId);
        addParam("docName", docName);
        addParam("type", status);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        // The list is created before the try, but it is dropped on failure, so callers get either
        // the full list or a 2001 failure.
        List<DoctorInfo> list = new ArrayList<>();
        try {
            JsonObject result = new JsonObject(msg);
            JsonArray doctorArr = JsonUtils.getJsonArray(result, "list");
            if (doctorArr != null) {
                for (int i = 0; i < doctorArr.length(); i++) {
                    JsonObject doctorJson = JsonUtils.getJsonObjectAt(doctorArr, i);
                    if (doctorJson != null) {
                        DoctorInfo doctor = new DoctorInfo();
                        doctor.setOrgId(JsonUtils.getString(doctorJson, "orgId"));
                        doctor.setTitle(JsonUtils.getString(doctorJson, "title"));
                        // Reply keys differ from the setters: docName, doctorId, hosName and
                        // exportDescription feed setName, setId, setHospitalName and setExports.
                        doctor.setName(JsonUtils.getString(doctorJson, "docName"));
                        doctor.setId(JsonUtils.getString(doctorJson, "doctorId"));
                        doctor.setClinicName(JsonUtils.getString(doctorJson, "clinicName"));
                        doctor.setAvatar(JsonUtils.getString(doctorJson, "avatar"));
                        doctor.setClinicId(JsonUtils.getString(doctorJson, "clinicId"));
                        doctor.setHospitalName(JsonUtils.getString(doctorJson, "hosName"));
                        doctor.setExports(JsonUtils.getString(doctorJson, "exportDescription"));
                        doctor.setRoomId(JsonUtils.getString(doctorJson, "roomId"));
                        doctor.setRoomName(JsonUtils.getString(doctorJson, "roomName"));
                        list.add(doctor);
                    }
                }
            }
            notifySuccess(tag, url, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
