/*
 * Loads the home page for one organisation and returns it as a map with two entries. "intro" holds
 * the introduction string, and "list" holds the doctors parsed from "listDoctor". Doctors are
 * built the same way as in DoctorListRequest, plus two extra fields, visitStatus and packId. Parse
 * errors and server failures are both reported as 2001.
 */
package app.consult;

import android.content.Context;

import app.model.DoctorInfo;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 获取首页数据
 */
public class HomePageRequest extends ApiRequest<Map<String, Object>> {

    public HomePageRequest(Context context) {
        super(context, "ip_port", "api-web/", "v38/patient/disSrv/homePage");
    }

    public void putParams(String orgId) {
        addParam("orgId", orgId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            // Consumers read the result by the fixed keys "intro" and "list"; "list" holds a List
            // of DoctorInfo and is in every delivered map, even when the response has no doctors.
            Map<String, Object> map = new HashMap<>();
            JsonObject jsonObject = new JsonObject(json);
            map.put("intro", JsonUtils.getString(jsonObject,"intro"));
            List<DoctorInfo> list = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "listDoctor");
            // Without a "listDoctor" array the list stays empty but is still stored and delivered.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject objInfo = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (objInfo != null) {
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.setAvatar(JsonUtils.getString(objInfo,"avatar"));
                        doctorInfo.setId(JsonUtils.getString(objInfo,"doctorId"));
                        doctorInfo.setName(JsonUtils.getString(objInfo,"doctorName"));
                        doctorInfo.setHospitalName(JsonUtils.getString(objInfo,"hospitalName"));
                        doctorInfo.setRoomName(JsonUtils.getString(objInfo,"roomName"));
                        doctorInfo.setTitle(JsonUtils.getString(objInfo,"doctorTitle"));
                        doctorInfo.setExports(JsonUtils.getString(objInfo,"doctorExports"));
                        //拓展属性
                        doctorInfo.setVisitStatus(JsonUtils.getString(objInfo,"status"));
                        doctorInfo.setPackId(JsonUtils.getString(objInfo,"packId"));
                        list.add(doctorInfo);
                    }
                }
            }
            map.put("list", list);
            notifySuccess(requestId, tag, map);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        // Failures are not split by server code; every one maps to 2001.
        notifyFailure(requestId, tag, 2001);
    }
}
