/*
 * Fetches the patient's service packages through a generic control endpoint and returns one string
 * map per package. The constructor fixes every parameter: a service code naming the operation, the
 * platform, and an empty JSON object as "data", so each instance asks for the same thing. Unlike
 * the other responses here, the data is a top-level JSON array.
 */
package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class PackageListRequest extends ApiRequest<List<Map<String, String>> > {

    public PackageListRequest(Context context) {
        // Passes a base and a single path with no separate version segment; the operation is
        // selected by the "servicecode" parameter rather than by the URL.
        super(context, "ip_port", "PatientClient/Control.do");
        JsonObject dataJson = new JsonObject();
        addParam("servicecode", "IPatientPackageService_find");
        addParam("plant", "ANDROID");
        addJsonParam("data", dataJson);
    }

    @Override
    protected void handleFailure(String url,String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        try {
            List<Map<String, String>> resultList = new ArrayList<>();
            JsonArray jsonArray = new JsonArray(data);
            // An empty array gives an empty list; entries that are not objects are skipped, so the
            // list may be shorter than the array.
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, String> infoMap = new HashMap<>();
                JsonObject json = JsonUtils.getJsonObjectAt(jsonArray, i);
                if (null != json) {
                    infoMap.put("docName", JsonUtils.getString(json,"docName"));
                    infoMap.put("packType", JsonUtils.getString(json,"packType"));
                    infoMap.put("hospital", JsonUtils.getString(json,"hospital"));
                    infoMap.put("price", JsonUtils.getString(json,"price"));
                    infoMap.put("szCount", JsonUtils.getString(json,"szCount"));
                    infoMap.put("lyCount", JsonUtils.getString(json,"lyCount"));
                    infoMap.put("brmzCount", JsonUtils.getString(json,"brmzCount"));
                    infoMap.put("qymzCount", JsonUtils.getString(json,"qymzCount"));
                    // The organization counts and totals are renamed: "orgerZz" becomes "zzCount",
                    // "orgerHz" "hzCount", and "orgerZzTotal"/"orgerHzTotal" become
                    // "zzTotal"/"hzTotal"; consumers must use the map keys, not the JSON keys.
                    infoMap.put("zzCount", JsonUtils.getString(json,"orgerZz"));
                    infoMap.put("hzCount", JsonUtils.getString(json,"orgerHz"));
                    infoMap.put("szTotal", JsonUtils.getString(json,"szTotal"));
                    infoMap.put("lyTotal", JsonUtils.getString(json,"lyTotal"));
                    infoMap.put("brmzTotal", JsonUtils.getString(json,"brmzTotal"));
                    infoMap.put("qymzTotal", JsonUtils.getString(json,"qymzTotal"));
                    infoMap.put("zzTotal", JsonUtils.getString(json,"orgerZzTotal"));
                    infoMap.put("hzTotal", JsonUtils.getString(json,"orgerHzTotal"));
                    infoMap.put("validFrom", JsonUtils.getString(json,"validFrom"));
                    infoMap.put("validTo", JsonUtils.getString(json,"validTo"));
                    infoMap.put("leftDays", JsonUtils.getString(json,"leftDays"));
                    resultList.add(infoMap);
                }
            }
            notifySuccess(tag, msg, resultList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }

}
