/*
 * Fetches the hospitals for a city and returns them as Hospital objects. The caller sets the city
 * with putCityId, onSuccess reads each entry of the "list" array, and all failures report code
 * 2001.
 */
package app.api;

import android.content.Context;

import app.model2.Hospital;
import json.JsonArray;
import json.JsonObject;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HospitalListRequest extends ApiRequest<List<Hospital>> {

    public HospitalListRequest(final Context context) {
        super(context, "ip_port", "api-web/", "patient/search/findHospitalByCity");
    }

    /**
     * Adds the only query parameter, so call it before the request is sent.
     */
    public void putCityId(String cityId) {
        this.addParam("cityId", cityId);
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            List<Hospital> hospitalList = new ArrayList<>();

            // A missing "list" array yields an empty list and a success, not a failure.
            JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "list");
            if (listArray != null) {
                JsonObject jsObj;
                Hospital hospital;
                for (int i = 0; i < listArray.length(); i++) {
                    jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                    // Elements that cannot be read as objects are skipped.
                    if (jsObj != null) {
                        hospital = new Hospital();
                        hospital.setTemplateId(JsonUtils.getString(jsObj, "templateId"));
                        hospital.setHospitalOrgName(JsonUtils.getString(jsObj, "hospitalOrgName"));
                        hospital.setStatus(JsonUtils.getString(jsObj, "status"));
                        hospital.setHospitalOrgId(JsonUtils.getString(jsObj, "hospitalOrgId"));
                        hospital.setShortName(JsonUtils.getString(jsObj, "shortName"));
                        hospitalList.add(hospital);
                    }
                }
            }

            notifySuccess(tObj, tag, hospitalList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tObj, "", 2001);
        }
    }
}
