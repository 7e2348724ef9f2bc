/*
 * Fetches the doctor list for an organization and turns the JSON reply into DoctorPriceInfo
 * objects. The caller builds the request with a Context and adds the orgId through
 * requestDoctorList. The two ApiRequest overrides then report either the parsed list through
 * notifySuccess or failure code 2001 through notifyFailure.
 */
package net.renvirio;

import android.content.Context;

import app.model.DoctorPriceInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 获取面诊医生列表
 */
public class DoctorListRequest extends ApiRequest<List<DoctorPriceInfo>> {

    public DoctorListRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/facediagnose/patient/faceDoctorList");
    }

    public void requestDoctorList(String orgId) {
        // orgId is passed on as given, with no empty or null check.
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        // Every server error ends up as the same 2001 failure, whatever code or errorMessage say.
        notifyFailure(url, msgId, 2001);
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        try {
            List<DoctorPriceInfo> doctorPriceInfoList = new ArrayList<>();
            // msgContent must be the text of a JSON array; anything else throws JsonException and
            // lands in the catch below.
            JsonArray jsonArray = new JsonArray(msgContent);
            DoctorPriceInfo info;
            JsonObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = JsonUtils.getJsonObjectAt(jsonArray, i);
                // Null elements are skipped, so the list can be shorter than the array; an empty
                // array gives an empty list that is still reported as success.
                if (jsonObject != null) {
                    info = new DoctorPriceInfo();
                    info.setDoctorTitle(JsonUtils.getString(jsonObject, "title"));
                    info.setPrice(JsonUtils.getString(jsonObject, "price"));
                    info.setDoctorId(JsonUtils.getString(jsonObject, "doctorId"));
                    info.setRoomName(JsonUtils.getString(jsonObject, "roomName"));
                    info.setHospitalName(JsonUtils.getString(jsonObject, "hospitalName"));
                    info.setDoctorExports(JsonUtils.getString(jsonObject, "doctorExports"));
                    info.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
                    info.setDoctorName(JsonUtils.getString(jsonObject, "doctorName"));
                    doctorPriceInfoList.add(info);
                }
            }
            notifySuccess(url, msgId, doctorPriceInfoList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error is reported as failure 2001 with an empty string in the msgId
            // position.
            notifyFailure(url, "", 2001);
        }
    }
}
