/*
 * Fetches the institutions the patient follows and returns them as Institution objects. No
 * parameters are added; onSuccess reads the "institutionList" array, and every failure reports
 * code 2001.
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

public class InstitutionListRequest extends ApiRequest<List<Institution>> {

    public InstitutionListRequest(final Context context) {
        super(context, "ip_port", "api-web/", "patient/attention/myInstitutionList");
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            List<Institution> list = new ArrayList<>();

            // The array key here is "institutionList", not "list". If it is missing, the result is
            // an empty list.
            JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "institutionList");
            if (listArray != null) {
                JsonObject jsObj;
                Institution institution;
                for (int i = 0; i < listArray.length(); i++) {
                    jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                    if (jsObj != null) {
                        institution = new Institution();
                        // The response keys differ from the setter names: orgId becomes the id,
                        // institutionLogo becomes the logo and institutionName becomes the short
                        // name.
                        institution.setId(JsonUtils.getString(jsObj, "orgId"));
                        institution.setOrgLogo(JsonUtils.getString(jsObj, "institutionLogo"));
                        institution.setShortName(JsonUtils.getString(jsObj, "institutionName"));
                        institution.setType(JsonUtils.getString(jsObj, "type"));
                        list.add(institution);
                    }
                }
            }

            notifySuccess(tObj, tag, list);
        } catch (JsonException e) {
            // Parse errors report 2001 with an empty tag.
            Logger.printStackTrace(e);
            notifyFailure(tObj, "", 2001);
        }
    }
}
