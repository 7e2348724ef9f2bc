/*
 * Loads one related person's details from getPersonInfo by relPatientId and copies the response
 * object's fields into a FamilyMember. It reads the same fields as the person list, plus the card
 * count and the yicard value. A JsonException is logged and reported as code 2001 with an empty
 * message.
 */
package app.patient.request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import app.model.FamilyMember;

public class GetPersonInfoRequest extends ApiRequest<FamilyMember> {

    public GetPersonInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/getPersonInfo");
    }

    public void fillParams(String relPatientId) {
        // Added as given, with no empty check.
        addParam("relPatientId", relPatientId);
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(data);
            FamilyMember info = new FamilyMember();
            info.setRelPatientId(JsonUtils.getString(jsonObject, "relPatientId"));
            info.setPatientName(JsonUtils.getString(jsonObject, "patientName"));
            info.setIdentityType(JsonUtils.getInt(jsonObject, "identityType"));
            info.setIdentityCard(JsonUtils.getString(jsonObject, "identityCard"));
            info.setContactNumber(JsonUtils.getString(jsonObject, "contactNumber"));
            // identityType and pcardCnt are read as ints, and the other fields as strings.
            info.setPcardCnt(JsonUtils.getInt(jsonObject, "pcardCnt"));
            info.setYicard(JsonUtils.getString(jsonObject, "yicard"));

            notifySuccess(ret, msg, info);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
