/*
 * Loads the patient's per-organization account entries and returns them as a list of OrgIncome
 * beans, one per object in "orgAccountList". A missing array gives an empty list, and any
 * exception raised while parsing becomes notifyFailure with code 2001.
 */
package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.OrgIncome;
import api.ApiRequest;
import json.JsonArray;
import json.JsonObject;

public class OrgAccountRequest extends ApiRequest<List<OrgIncome>> {

    public OrgAccountRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/me/orgAccount");
    }

    @Override
    protected void handleFailure(String url,String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        try {
            List<OrgIncome> orgIncomeList = new ArrayList<>();
            JsonObject json = new JsonObject(data);
            JsonArray jsonArray = JsonUtils.getJsonArray(json, "orgAccountList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The outer object is no longer needed once the array is in hand, so the same
                    // variable is reused for each entry; a null entry is skipped.
                    json = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (json != null) {
                        OrgIncome orgIncome = new OrgIncome();
                        orgIncome.setOrgId(JsonUtils.getString(json,"orgId"));
                        orgIncome.setPercent(JsonUtils.getString(json,"percent"));
                        orgIncome.setPackageName(JsonUtils.getString(json,"packageName"));
                        orgIncome.setOrgShortName(JsonUtils.getString(json,"orgShortName"));
                        orgIncome.setOrgLogo(JsonUtils.getString(json,"orgLogo"));
                        orgIncome.setMoney(JsonUtils.getString(json,"money"));
                        orgIncome.setOrgStatus(JsonUtils.getString(json,"orgStatus"));
                        orgIncomeList.add(orgIncome);
                    }
                }
            }

            notifySuccess(tag, msg, orgIncomeList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
