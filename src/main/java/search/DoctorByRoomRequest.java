/*
 * Searches doctors by department (room) name, one page at a time, and reads them from the
 * response's "listDoctor" array. The field mapping matches the ICD doctor search: id, name,
 * relation, attention with a "0" default, avatar, hospital, room, "doctorTitle", "doctorExports"
 * and "abbreviation" as group name. The list is delivered in one success call. Parse errors and
 * server failures both report code 2001.
 */
package search;

import android.content.Context;
import android.text.TextUtils;

import app.model.DoctorInfo;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 根据科室搜索医生
 */

public class DoctorByRoomRequest extends ApiRequest<List<DoctorInfo>> {
    public DoctorByRoomRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/findByRoomName");
    }

    /**
     * Unlike the ICD and keyword searches, no organization filter can be given; only the page and
     * the room name are sent.
     */
    public void searchByRoomName(int curPage, String keyword) {
        addIntParam("curPage", curPage);
        addParam("roomName", keyword);
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            JsonObject jsonObject = new JsonObject(response);
            List<DoctorInfo> doctorInfoList = new ArrayList<>();
            // Without a "listDoctor" array the result is an empty list reported as success.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "listDoctor");
            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (obj != null) {
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.setId(JsonUtils.getString(obj, "doctorId"));
                        doctorInfo.setName(JsonUtils.getString(obj, "doctorName"));
                        doctorInfo.setRelationType(JsonUtils.getString(obj, "relation"));
                        String attention = JsonUtils.getString(obj, "attention");
                        // A null or empty attention becomes "0"; for example, a missing value and
                        // "" both end up as "0".
                        if (TextUtils.isEmpty(attention)) {
                            attention = "0";
                        }
                        doctorInfo.setAttention(attention);
                        doctorInfo.setAvatar(JsonUtils.getString(obj, "avatar"));
                        doctorInfo.setHospitalName(JsonUtils.getString(obj, "hospitalName"));
                        doctorInfo.setRoomName(JsonUtils.getString(obj, "roomName"));
                        doctorInfo.setTitle(JsonUtils.getString(obj, "doctorTitle"));
                        doctorInfo.setExports(JsonUtils.getString(obj, "doctorExports"));
                        doctorInfo.setGroupName(JsonUtils.getString(obj, "abbreviation"));
                        doctorInfoList.add(doctorInfo);
                    }
                }
            }
            notifySuccess(transactionId, message, doctorInfoList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error drops the server message and reports an empty one with code 2001.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        // A server failure keeps its message, with the same code as a parse error.
        notifyFailure(transactionId, message, 2001);
    }
}
