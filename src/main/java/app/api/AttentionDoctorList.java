/*
 * Fetches one page of the doctors the user follows and turns the listDoctor array into DoctorInfo
 * objects. requestPage sets the page number before the request is sent. onSuccess builds the list
 * and hands it to listeners. Server failures and unparsable bodies both end in notifyFailure with
 * code 2001.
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
 * 关注的医生列表
 */
public class AttentionDoctorList extends ApiRequest<List<DoctorInfo>> {

    public AttentionDoctorList(Context context) {
        super(context, "ip_port", "api-web/", "patient/attention/doctorList");
    }


    /**
     * Sends the page as the integer parameter curPage, and adds no other filter.
     */
    public void requestPage(int page) {
        addIntParam("curPage", page);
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
            // A missing listDoctor array is not an error: the empty list is still delivered as a
            // success.
            JsonArray jArray = JsonUtils.getJsonArray(json, "listDoctor");
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    // Entries for which no object is returned are skipped, so the list can be
                    // shorter than the array.
                    if (jObj == null) {
                        continue;
                    }
                    DoctorInfo info = new DoctorInfo();
                    info.setId(JsonUtils.getString(jObj, "doctorId"));
                    info.setName(JsonUtils.getString(jObj, "doctorName"));
                    info.setRelationType(JsonUtils.getString(jObj, "relation"));
                    String att = JsonUtils.getString(jObj, "attention");
                    // An empty attention value is stored as "0", so downstream code never receives
                    // an empty attention flag.
                    if (TextUtils.isEmpty(att)) {
                        att = "0";
                    }
                    info.setAttention(att);
                    info.setAvatar(JsonUtils.getString(jObj, "avatar"));
                    info.setHospitalName(JsonUtils.getString(jObj, "hospitalName"));
                    info.setRoomName(JsonUtils.getString(jObj, "roomName"));
                    info.setTitle(JsonUtils.getString(jObj, "doctorTitle"));
                    info.setGroupName(JsonUtils.getString(jObj, "abbreviation"));
                    info.setExports(JsonUtils.getString(jObj, "doctorExports"));
                    list.add(info);
                }
            }

            notifySuccess(method, resultCode, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
