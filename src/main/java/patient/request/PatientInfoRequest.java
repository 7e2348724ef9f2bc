/*
 * Loads the patient's own profile into a PatientProfile and, as a side effect, caches the original
 * avatar and the name in the user store under "userAvatar" and "userName".
 */
package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.model.PatientProfile;
import api.ApiRequest;
import json.JsonObject;

public class PatientInfoRequest extends ApiRequest<PatientProfile> {

    public PatientInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v37/patient/me/myInfo/info");
    }

    @Override
    protected void handleFailure(String url,String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        try {
            PatientProfile model = new PatientProfile();
            JsonObject json = new JsonObject(data);
            model.setAvatar(JsonUtils.getString(json,"avatar"));
            String originalAvatar = JsonUtils.getString(json, "originalAvatar");
            model.setOriginalAvatar(originalAvatar);
            // The cached avatar is originalAvatar, not avatar; these store writes happen before
            // the remaining fields are read, so if a later line throws, the cache is already
            // updated while the listener gets a failure.
            getUserStore().putString("userAvatar", originalAvatar);
            String patientName = JsonUtils.getString(json,"patientName");
            model.setPatientName(patientName);
            getUserStore().putString("userName", patientName);
            model.setBirthday(JsonUtils.getString(json, "birthday"));
            model.setMobile(JsonUtils.getString(json,"mobile"));
            model.setPatientEmail(JsonUtils.getString(json, "patientEmail"));
            // identityType and isFaceAuth both pass -1 as getInt's fallback, so -1 is a value
            // callers may receive for either.
            model.setIdentityType(JsonUtils.getInt(json,"identityType", -1));
            model.setIdentityCard(JsonUtils.getString(json, "identityCard"));
            model.setProvinceName(JsonUtils.getString(json,"provinceName"));
            model.setCityName(JsonUtils.getString(json,"cityName"));
            model.setAreaName(JsonUtils.getString(json,"areaName"));
            model.setIsFaceAuth(JsonUtils.getInt(json,"isFaceAuth", -1));
            notifySuccess(tag, msg, model);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
