/*
 * Fetches a short doctor profile for a given doctorId and returns it as a DoctorInfo built from
 * flat top-level fields of the response. Server errors and JSON parse errors both report code
 * 2001.
 */
package app.api;

import android.content.Context;

import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

public class DoctorSimpleInfoRequest extends ApiRequest<DoctorInfo> {

    public DoctorSimpleInfoRequest(final Context context) {
        super(context, "ip_port", "api-web/", "leavemessage/patient/doctorSimpleInfo");
    }

    /**
     * Needs to be called before the request is sent, since it is the only place the doctorId
     * parameter is added.
     */
    public void putDoctorId(String doctorId) {
        addParam("doctorId", doctorId);
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            DoctorInfo doctorInfo = new DoctorInfo();
            // Fields are read straight from the root object, not from a nested "doctor" object as
            // in the detail requests. Attention is not set here.
            doctorInfo.setId(JsonUtils.getString(jsonObj, "id"));
            doctorInfo.setName(JsonUtils.getString(jsonObj, "doctorName"));
            doctorInfo.setRoomName(JsonUtils.getString(jsonObj, "roomName"));
            doctorInfo.setHospitalName(JsonUtils.getString(jsonObj, "hospitalName"));
            doctorInfo.setRelationType(JsonUtils.getString(jsonObj, "relation"));
            doctorInfo.setGroupName(JsonUtils.getString(jsonObj, "groupName"));
            doctorInfo.setAvatar(JsonUtils.getString(jsonObj, "avatar"));

            notifySuccess(tObj, tag, doctorInfo);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tObj, "", 2001);
        }
    }
}
