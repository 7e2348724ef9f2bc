/*
 * Fetches a longer list of the patient's doctors and returns DoctorInfo objects built from the
 * "listDoctor" array. No parameters are added before sending. Server errors and JSON parse errors
 * both report code 2001, the latter with an empty tag.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MoreDoctorListRequest extends ApiRequest<List<DoctorInfo>> {

    public MoreDoctorListRequest(final Context context) {
        super(context, "ip_port", "api-web/", "patient/relation/moreDoctorList");
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            List<DoctorInfo> doctorList = new ArrayList<>();

            // A missing "listDoctor" array still produces success with an empty list.
            JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "listDoctor");
            if (listArray != null) {
                JsonObject jsObj;
                DoctorInfo doctorInfo;
                for (int i = 0; i < listArray.length(); i++) {
                    jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                    // Elements that are not objects are skipped, so the result can be shorter than
                    // the array.
                    if (jsObj != null) {
                        doctorInfo = new DoctorInfo();
                        doctorInfo.setId(JsonUtils.getString(jsObj, "doctorId"));
                        doctorInfo.setName(JsonUtils.getString(jsObj, "doctorName"));
                        doctorInfo.setRelationType(JsonUtils.getString(jsObj, "relation"));
                        String attention = JsonUtils.getString(jsObj, "attention");
                        // An empty or missing attention value becomes "0", as in the detail
                        // requests.
                        if (TextUtils.isEmpty(attention)) {
                            doctorInfo.setAttention("0");
                        } else {
                            doctorInfo.setAttention(attention);
                        }
                        doctorInfo.setAvatar(JsonUtils.getString(jsObj, "avatar"));
                        doctorInfo.setHospitalName(JsonUtils.getString(jsObj, "hospitalName"));
                        doctorInfo.setRoomName(JsonUtils.getString(jsObj, "roomName"));
                        doctorInfo.setTitle(JsonUtils.getString(jsObj, "doctorTitle"));
                        // The group name comes from the "abbreviation" key. The room name above
                        // comes from "roomName", not the "secondaryRoomName" key that the detail
                        // requests read.
                        doctorInfo.setGroupName(JsonUtils.getString(jsObj, "abbreviation"));
                        doctorInfo.setExports(JsonUtils.getString(jsObj, "doctorExports"));
                        doctorList.add(doctorInfo);
                    }
                }
            }

            notifySuccess(tObj, tag, doctorList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tObj, "", 2001);
        }
    }
}
