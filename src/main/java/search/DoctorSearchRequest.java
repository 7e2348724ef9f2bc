/*
 * Searches doctors by free keyword, one page at a time, optionally within one organization, and
 * reads them from the response's "list" array. Each object entry becomes a DoctorInfo with id,
 * name, relation, attention, avatar, hospital and room. Title and exports text come from different
 * keys than in the room and ICD searches, and no group name is set. The list is delivered in one
 * call. Parse errors and server failures report code 2001.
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

public class DoctorSearchRequest extends ApiRequest<List<DoctorInfo>> {
    public DoctorSearchRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/doctor");
    }

    public void searchDoctors(int currentPage, String keyWord, String orgId) {
        addIntParam("curPage", currentPage);
        addParam("keyWords", keyWord);
        // orgId is sent only when non-null and non-empty, so an empty string gives an unfiltered
        // search.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            List<DoctorInfo> doctorInfoList = new ArrayList<>();
            JsonObject jsonObject = new JsonObject(response);
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            // A missing array gives an empty list, still reported as success.
            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    if (obj != null) {
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.setId(JsonUtils.getString(obj, "doctorId"));
                        doctorInfo.setName(JsonUtils.getString(obj, "doctorName"));
                        doctorInfo.setRelationType(JsonUtils.getString(obj, "relation"));
                        String attention = JsonUtils.getString(obj, "attention");
                        // A null or empty attention value is stored as "0", so "" becomes "0"
                        // while any other value is kept.
                        if (TextUtils.isEmpty(attention)) {
                            attention = "0";
                        }
                        doctorInfo.setAttention(attention);
                        doctorInfo.setAvatar(JsonUtils.getString(obj, "avatar"));
                        doctorInfo.setHospitalName(JsonUtils.getString(obj, "hospitalName"));
                        doctorInfo.setRoomName(JsonUtils.getString(obj, "roomName"));
                        // Title and exports come from "title" and "exportDescription" here, not
                        // from "doctorTitle" and "doctorExports".
                        doctorInfo.setTitle(JsonUtils.getString(obj, "title"));
                        doctorInfo.setExports(JsonUtils.getString(obj, "exportDescription"));
                        doctorInfoList.add(doctorInfo);
                    }
                }
            }
            notifySuccess(transactionId, message, doctorInfoList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error reports an empty message with code 2001 instead of the server's
            // message.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        notifyFailure(transactionId, message, 2001);
    }
}
