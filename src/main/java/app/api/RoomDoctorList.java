/*
 * Fetches one page of doctors for a given hospital and room and maps the listDoctor array into
 * DoctorInfo objects. findByRoom must be called before the request runs, because it adds curPage,
 * roomId and hospitalId. onSuccess delivers the list, and failures or parse errors are reported
 * with code 2001.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.model.DoctorInfo;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按医院科室查找医生
 */
public class RoomDoctorList extends ApiRequest<List<DoctorInfo>> {

    public RoomDoctorList(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/findDoctorByHospitalRoom");
    }

    public void findByRoom(int curPage, String hospitalId, String roomId)
    {
        // All three parameters are added with no emptiness check, unlike the optional orgId used
        // by other requests.
        addIntParam("curPage",curPage);
        addParam("roomId",roomId);
        addParam("hospitalId",hospitalId);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject json = new JsonObject(jsonStr);
            List<DoctorInfo> list = new ArrayList<>();
            JsonArray jArray = JsonUtils.getJsonArray(json, "listDoctor");
            // An absent listDoctor array yields an empty list, which is still delivered as a
            // success.
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    DoctorInfo info = new DoctorInfo();
                    info.setId(JsonUtils.getString(jObj, "doctorId"));
                    info.setName(JsonUtils.getString(jObj, "doctorName"));
                    info.setRelationType(JsonUtils.getString(jObj, "relation"));
                    String att = JsonUtils.getString(jObj, "attention");
                    // Empty attention values become "0", as in the followed-doctor list.
                    if (TextUtils.isEmpty(att)) {
                        att = "0";
                    }
                    info.setAttention(att);
                    info.setAvatar(JsonUtils.getString(jObj, "avatar"));
                    info.setHospitalName(JsonUtils.getString(jObj, "hospitalName"));
                    info.setRoomName(JsonUtils.getString(jObj, "roomName"));
                    // Title and expertise come from doctorTitle and doctorExports. This parsing
                    // reads the same keys as AttentionDoctorList, field for field.
                    info.setTitle(JsonUtils.getString(jObj, "doctorTitle"));
                    info.setExports(JsonUtils.getString(jObj, "doctorExports"));
                    info.setGroupName(JsonUtils.getString(jObj, "abbreviation"));
                    list.add(info);
                }
            }
            notifySuccess(method, resultCode, list);
        } catch (JsonException e) {
            // Parse errors log the stack trace and report failure with an empty result code.
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
