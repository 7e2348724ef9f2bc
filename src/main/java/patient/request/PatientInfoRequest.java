package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.model.PatientProfile;
import network.ApiRequest;
import wa.c_2;

public class PatientInfoRequest extends ApiRequest<PatientProfile> {

    public PatientInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v37/patient/me/myInfo/info");
    }

    @Override
    protected void onResponseFailure(String url,String flag, String tag, String msg) {
        deliverFailure(tag, msg, 2001);
    }

    @Override
    protected void onResponseSuccess(String url, String data, String tag, String msg) {
        try {
            PatientProfile model = new PatientProfile();
            c_2 json = new c_2(data);
            model.setAvatar(JsonUtils.getString(json,"avatar"));
            String originalAvatar = JsonUtils.getString(json, "originalAvatar");
            model.setOriginalAvatar(originalAvatar);
            getPreferences().putString("userAvatar", originalAvatar);
            String patientName = JsonUtils.getString(json,"patientName");
            model.setPatientName(patientName);
            getPreferences().putString("userName", patientName);
            model.setBirthday(JsonUtils.getString(json, "birthday"));
            model.setMobile(JsonUtils.getString(json,"mobile"));
            model.setPatientEmail(JsonUtils.getString(json, "patientEmail"));
            model.setIdentityType(JsonUtils.getInt(json,"identityType", -1));
            model.setIdentityCard(JsonUtils.getString(json, "identityCard"));
            model.setProvinceName(JsonUtils.getString(json,"provinceName"));
            model.setCityName(JsonUtils.getString(json,"cityName"));
            model.setAreaName(JsonUtils.getString(json,"areaName"));
            model.setIsFaceAuth(JsonUtils.getInt(json,"isFaceAuth", -1));
            deliverSuccess(tag, msg, model);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            deliverFailure(tag, "", 2001);
        }
    }
}
