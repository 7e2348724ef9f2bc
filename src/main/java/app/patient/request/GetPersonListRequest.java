/*
 * Lists related persons from getPersonList, sending no parameters. Each element of the response
 * object's list array becomes a FamilyMember with id, name, identity type, identity card and
 * contact number. Card count and yicard are not read here. A JsonException is logged and reported
 * as code 2001 with an empty message.
 */
package app.patient.request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.FamilyMember;

public class GetPersonListRequest extends ApiRequest<List<FamilyMember>> {

    public GetPersonListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/getPersonList");
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            List<FamilyMember> list = new ArrayList<>();

            JsonArray array = JsonUtils.getJsonArray(new JsonObject(data), "list");
            // A missing list array is not an error; the caller receives an empty list.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(array, i);
                    // Null elements are skipped, so the result can be shorter than the array.
                    if (obj != null) {
                        FamilyMember info = new FamilyMember();
                        info.setRelPatientId(JsonUtils.getString(obj, "relPatientId"));
                        info.setPatientName(JsonUtils.getString(obj, "patientName"));
                        info.setIdentityType(JsonUtils.getInt(obj, "identityType"));
                        info.setIdentityCard(JsonUtils.getString(obj, "identityCard"));
                        info.setContactNumber(JsonUtils.getString(obj, "contactNumber"));
                        list.add(info);
                    }
                }
            }

            notifySuccess(ret, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
