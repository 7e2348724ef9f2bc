/*
 * Requests the sub-organizations of one organization and delivers them as a plain list of
 * Institution objects instead of a map. putOrgId sets the only query parameter, and onSuccess
 * turns each object in institutionList into an Institution. Parse errors are reported with code
 * 2001, like server failures.
 */
package app.api;

import android.content.Context;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.Institution;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubOrgListRequest extends ApiRequest<List<Institution>> {
    public SubOrgListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v35/patient/subOrgList");
    }

    public void putOrgId(String orgId) {
        // There is no emptiness check here, unlike putDoctorId in PracticeInstitutionRequest, so
        // any value given is handed to addParam as it is.
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String s, String s1, String s2, String s3) {
        notifyFailure(s2, s3, 2001);
    }

    @Override
    protected void onSuccess(String s, String s1, String errorNo, String errorMsg) {
        try {
            JsonObject json = new JsonObject(s1);
            List<Institution> list = new ArrayList<Institution>();
            JsonArray array = JsonUtils.getJsonArray(json, "institutionList");
            // When getJsonArray gives null, the listener still receives a list, just an empty one.
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(array, i);
                    // Entries for which getJsonObjectAt gives null are skipped, so the list can be
                    // shorter than the array.
                    if (obj != null) {
                        Institution org = new Institution();
                        org.setId(JsonUtils.getString(obj, "orgId"));
                        org.setOrgLogo(JsonUtils.getString(obj, "institutionLogo"));
                        org.setShortName(JsonUtils.getString(obj, "institutionName"));
                        org.setType(JsonUtils.getString(obj, "type"));

                        list.add(org);
                    }
                }
            }
            notifySuccess(errorNo, errorMsg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // errorNo is kept, but the message is emptied for a parse failure.
            notifyFailure(errorNo, "", 2001);
        }
    }
}
