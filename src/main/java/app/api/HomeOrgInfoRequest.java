/*
 * Loads the recommended organization and its doctor list for the patient's home page. The home id
 * is added in the constructor from the inherited getHomeInfo, so no setter is needed before
 * sending. onSuccess fills a map with "recommendOrg" holding an OrgInfo and "doctorList" holding a
 * list of DoctorInfo, each added only when its JSON section is present.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import app.model.OrgInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOrgInfoRequest extends ApiRequest<Map<String, Object>> {

    public HomeOrgInfoRequest(final Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/homepage/patientHomePageOrgInfo");

        // An empty home id is sent as "0", so the parameter is never blank.
        String homeId = getHomeInfo().getHomeId();
        this.addParam("homeId", TextUtils.isEmpty(homeId) ? "0" : homeId);
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            Map<String, Object> map = new HashMap<>();

            JsonObject orgInfoJson = JsonUtils.getJsonObject(jsonObj, "recommendOrg");
            // When "recommendOrg" is missing, the map has no such key, so callers must check for
            // the key's absence.
            if (orgInfoJson != null) {
                OrgInfo orgInfo = new OrgInfo();
                orgInfo.setOrgId(JsonUtils.getString(orgInfoJson, "orgId"));
                orgInfo.setOrgShortName(JsonUtils.getString(orgInfoJson, "orgShortName"));
                orgInfo.setOrgLogo(JsonUtils.getString(orgInfoJson, "orgLogo"));
                JsonArray orgServiceArray = JsonUtils.getJsonArray(orgInfoJson, "orgService");
                if (orgServiceArray != null) {
                    // Service names are copied in array order. A missing "orgService" array leaves
                    // orgService unset on the OrgInfo.
                    String[] orgService = new String[orgServiceArray.length()];
                    for (int i = 0; i < orgServiceArray.length(); i++) {
                        orgService[i] = orgServiceArray.getString(i);
                    }
                    orgInfo.setOrgService(orgService);
                }
                orgInfo.setOrgLevel(JsonUtils.getString(orgInfoJson, "orgLevel"));
                map.put("recommendOrg", orgInfo);
            }

            JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "doctorList");
            if (listArray != null) {
                List<DoctorInfo> doctorList = new ArrayList<>();
                JsonObject jsObj;
                DoctorInfo doctorInfo;
                for (int i = 0; i < listArray.length(); i++) {
                    jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                    if (jsObj != null) {
                        doctorInfo = new DoctorInfo();
                        doctorInfo.setId(JsonUtils.getString(jsObj, "doctorId"));
                        doctorInfo.setRelationType(JsonUtils.getString(jsObj, "relation"));
                        doctorInfo.setName(JsonUtils.getString(jsObj, "doctorName"));
                        doctorInfo.setAvatar(JsonUtils.getString(jsObj, "avatar"));
						// Attention is stored as received here, without the "0" default that the
						// other doctor requests apply.
						doctorInfo.setAttention(JsonUtils.getString(jsObj, "attention"));
                        // Online is true only when isOnline is exactly the string "1"; any other
                        // value or a missing key gives false.
                        doctorInfo.setOnline("1".equals(JsonUtils.getString(jsObj, "isOnline")));

                        doctorList.add(doctorInfo);
                    }
                }

                // An empty "doctorList" array still puts an empty list under the key. Only a
                // missing array leaves the key out.
                map.put("doctorList", doctorList);
            }

            notifySuccess(tObj, tag, map);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Parse errors report 2001 with an empty tag.
            notifyFailure(tObj, "", 2001);
        }
    }
}
