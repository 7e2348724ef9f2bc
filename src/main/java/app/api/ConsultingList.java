/*
 * Loads the list of consultations in progress and reduces it to a map from each entry's IMID to
 * its integer type. The request adds no parameters, so it can be sent right after construction.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询中列表
 */
public class ConsultingList extends ApiRequest<Map<String, Integer>> {

    public ConsultingList(Context context) {
        super(context, "ip_port", "api-web/", "v41/patient/followup/consultingList");
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            // The map is created before parsing, so a response without a list array still yields
            // an empty map as a success.
            Map<String, Integer> destImidMap = new HashMap<>();
            JsonObject jsonObject = new JsonObject(jsonStr);
            JsonArray jArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    // Keys come straight from IMID. If two entries share an IMID, the later
                    // entry's type overwrites the earlier one.
                    destImidMap.put(JsonUtils.getString(jObj, "IMID"), JsonUtils.getInt(jObj, "type"));
                }
            }
            notifySuccess(method, resultCode, destImidMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
