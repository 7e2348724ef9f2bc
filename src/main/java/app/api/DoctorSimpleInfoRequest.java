package app.api;

import android.content.Context;

import app.json.JsonException;
import app.json.JsonObject;
import app.model.DoctorInfo;
import app.net.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

public class DoctorSimpleInfoRequest extends ApiRequest<DoctorInfo> {

    public DoctorSimpleInfoRequest(final Context context) {
        super(context, "ip_port", "api-web/", "leavemessage/patient/doctorSimpleInfo");
    }

    public void putDoctorId(String doctorId) {
        putParam("doctorId", doctorId);
    }

    @Override
    protected void handleError(String errCode, String errMsg, String tObj, String tag) {
        sendError(tObj, tag, 2001);
    }

    @Override
    protected void handleSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            DoctorInfo doctorInfo = new DoctorInfo();
            doctorInfo.setId(JsonUtils.getString(jsonObj, "id"));
            doctorInfo.setName(JsonUtils.getString(jsonObj, "doctorName"));
            doctorInfo.setRoomName(JsonUtils.getString(jsonObj, "roomName"));
            doctorInfo.setHospitalName(JsonUtils.getString(jsonObj, "hospitalName"));
            doctorInfo.setRelationType(JsonUtils.getString(jsonObj, "relation"));
            doctorInfo.setGroupName(JsonUtils.getString(jsonObj, "groupName"));
            doctorInfo.setAvatar(JsonUtils.getString(jsonObj, "avatar"));

            sendSuccess(tObj, tag, doctorInfo);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            sendError(tObj, "", 2001);
        }
    }
}
