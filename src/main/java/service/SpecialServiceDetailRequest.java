/*
 * Fetches one special service's details and its team of doctors, given an organisation id and a
 * service id. onSuccess parses the reply into a PackageService whose doctor list holds one
 * DoctorInfo for each non-null listDoctor entry. It then hands the service to the caller under the
 * single map key specialService. Malformed JSON ends in status 2001, just like a failure reply.
 */
package service;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;
import app.model.DoctorInfo;
import app.model.PackageService;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：特需服务详情及团队医生
 */
public class SpecialServiceDetailRequest extends ApiRequest<Map<String, Object>> {

    public SpecialServiceDetailRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/specialService/detail");
    }

    public void setParams(String orgId, String serviceId) {
        addParam("orgId", orgId);
        addParam("serviceId", serviceId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            // A malformed data string throws JsonException here and is caught below, so a
            // half-filled service is never delivered.
            JsonObject jsonObject = new JsonObject(data);
            PackageService service = new PackageService();
            service.setServiceId(JsonUtils.getString(jsonObject, "serviceId"));
            service.setServiceName(JsonUtils.getString(jsonObject, "serviceName"));
            service.setIntroduct(JsonUtils.getString(jsonObject, "introduct"));
            service.setContent(JsonUtils.getString(jsonObject, "content"));
            service.setValidDays(JsonUtils.getString(jsonObject, "validDays"));
            service.setServiceObj(JsonUtils.getString(jsonObject, "serviceObj"));
            service.setPrice(JsonUtils.getString(jsonObject, "price"));
            service.setIsBuy(JsonUtils.getString(jsonObject, "isBuy"));
            // The list is created even when there are no doctors, so a delivered service always
            // holds a non-null, possibly empty, doctor list.
            ArrayList<DoctorInfo> doctors = new ArrayList<>();
            JsonArray rows = JsonUtils.getJsonArray(jsonObject, "listDoctor");
            // A missing listDoctor key gives null and leaves the list empty instead of failing the
            // request.
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JsonObject row = JsonUtils.getJsonObjectAt(rows, i);
                    // Null entries are skipped, so the list can be shorter than the array; three
                    // entries with one null give two doctors.
                    if (row != null) {
                        DoctorInfo doctor = new DoctorInfo();
                        doctor.setId(JsonUtils.getString(row, "doctorId"));
                        doctor.setName(JsonUtils.getString(row, "doctorName"));
                        doctor.setAvatar(JsonUtils.getString(row, "avatar"));
                        doctor.setTitle(JsonUtils.getString(row, "doctorTitle"));
                        doctor.setHospitalName(JsonUtils.getString(row, "hospitalName"));
                        doctor.setRoomName(JsonUtils.getString(row, "roomName"));
                        doctor.setExports(JsonUtils.getString(row, "doctorExports"));
                        doctors.add(doctor);
                    }
                }
            }
            service.setListDoctor(doctors);
            Map<String, Object> map = new HashMap<>();
            map.put("specialService", service);
            notifySuccess(url, msg, map);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // The message is blank here, unlike in handleFailure, which passes the reply's msg on.
            notifyFailure(url, "", 2001);
        }
    }
}
