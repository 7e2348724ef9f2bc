/*
 * Searches organizations through getOrgList by short name, with an optional lastOrgId. Each object
 * element of the response array becomes an Institution with id, short name and logo, kept in array
 * order. A JsonException is logged and reported as code 2001 with an empty message.
 */
package app.patient.request;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.Institution;

public class GetOrgListRequest extends ApiRequest<List<Institution>> {

    public GetOrgListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/getOrgList");
    }

    /**
     * lastOrgId is dropped when empty. orgShortName is always added, even when empty.
     */
    public void fillParams(String lastOrgId, String orgShortName) {
        if (!TextUtils.isEmpty(lastOrgId)) {
            addParam("lastOrgId", lastOrgId);
        }
        addParam("orgShortName", orgShortName);
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            List<Institution> list = new ArrayList<>();

            // The data must itself be a JSON array, not an object wrapping one.
            JsonArray array = new JsonArray(data);
            for (int i = 0; i < array.length(); i++) {
                JsonObject obj = JsonUtils.getJsonObjectAt(array, i);
                // Null elements are skipped, so the list can be shorter than the array.
                if (obj != null) {
                    Institution org = new Institution();
                    org.setId(JsonUtils.getString(obj, "orgId"));
                    org.setShortName(JsonUtils.getString(obj, "orgShortName"));
                    org.setOrgLogo(JsonUtils.getString(obj, "orgLogo"));
                    list.add(org);
                }
            }
            notifySuccess(ret, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
