/*
 * Reads the patient's basic information from v39/patient/healthInfo/patient/info into one
 * PatientProfile. Fields that have dedicated setters are filled first. The body and history fields
 * are stored through putInfo under keys that match the response, so code that reads them must use
 * those keys. On success, listeners get the profile and the server message; failures report code
 * 2001.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonObject;
import app.model.PatientProfile;
import api.ApiRequest;

/**
 * 描述：查询病人基本信息
 */

public class PatientInfoTask extends ApiRequest<PatientProfile> {

    public PatientInfoTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/patient/info");
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {

        notifyFailure(lastParams, errorMsg, 2001);

    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            PatientProfile patientProfile = new PatientProfile();
            JsonObject jsonObject = new JsonObject(responseBody);

            patientProfile.setDrugAllergy(JsonUtils.getString(jsonObject, "drugAllergy"));
            patientProfile.setCurrentResult(JsonUtils.getString(jsonObject, "currentResult"));
            patientProfile.setSex(JsonUtils.getString(jsonObject, "sex"));
            patientProfile.setAge(JsonUtils.getString(jsonObject, "age"));
            patientProfile.setBirthday(JsonUtils.getString(jsonObject, "birthday"));
            // The response key isMarry is stored through setIsmarry.
            patientProfile.setIsmarry(JsonUtils.getString(jsonObject, "isMarry"));

            // putInfo keys are copied verbatim from the response, including persionHistory and
            // obstericalHistory, so readers must use these exact spellings.
            patientProfile.putInfo("height", JsonUtils.getString(jsonObject, "height"));
            patientProfile.putInfo("weight", JsonUtils.getString(jsonObject, "weight"));
            patientProfile.putInfo("birthAddress", JsonUtils.getString(jsonObject, "birthAddress"));
            patientProfile.putInfo("obstericalHistory", JsonUtils.getString(jsonObject, "obstericalHistory"));
            patientProfile.putInfo("familyHistory", JsonUtils.getString(jsonObject, "familyHistory"));
            patientProfile.putInfo("pastHistory", JsonUtils.getString(jsonObject, "pastHistory"));
            patientProfile.putInfo("persionHistory", JsonUtils.getString(jsonObject, "persionHistory"));

            notifySuccess(lastParams, msg, patientProfile);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
