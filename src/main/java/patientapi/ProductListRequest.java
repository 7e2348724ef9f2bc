/*
 * Fetches an organization's service package list from the patient API and turns the JSON reply
 * into a map for the caller. The constructor fixes the endpoint, and setOrgId adds the
 * organization parameter. The ApiRequest base then routes the reply to handleResponse or
 * handleError, and each of those reports back through callbackSuccess or callbackError.
 */
package patientapi;

import android.content.Context;

import app.model.ServicePackage;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：服务包列表
 **/
public class ProductListRequest extends ApiRequest<Map<String, Object>> {
    public ProductListRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/orgProduct/home");
    }

    /**
     * Only queues "orgId" as a request parameter, so it takes effect only if called before the
     * request goes out.
     */
    public void putParams(String orgId){
        addParam("orgId", orgId);
    }
    @Override
    protected void handleFailure(String url, String responseString, String resultCode, String resultMsg) {
        // Server errors keep their code and message and always carry 2001 as the third argument.
        notifyFailure(resultCode, resultMsg , 2001);
    }

    @Override
    protected void onSuccess(String url, String responseString, String resultCode, String resultMsg) {
        // The result always has two keys: "proDesc" for the description and "list" for the
        // packages. Both are filled even when parsing fails.
        Map<String, Object> resultMap = new HashMap<>();
        List<ServicePackage> doctorList = new ArrayList<>();
        String descri = "";
        // A parse failure is only logged, so the caller still gets success with whatever was read
        // before the exception. For example, a body that is not a JSON object yields an empty
        // description and an empty list.
        try {
            JsonObject jsonObject = new JsonObject(responseString);
            descri = JsonUtils.getString(jsonObject, "proDesc");
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            // A missing "list" array leaves the package list empty, and entries that are not
            // objects are skipped.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject jsonObjectAt = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (jsonObjectAt == null) continue;
                    ServicePackage item = new ServicePackage();
                    item.setPackageId(JsonUtils.getString(jsonObjectAt, "packageId"));
                    item.setPackageName(JsonUtils.getString(jsonObjectAt, "packageName"));
                    item.setPrice(JsonUtils.getString(jsonObjectAt, "price"));
                    item.setProductContent(JsonUtils.getString(jsonObjectAt, "productContent"));
                    item.setIsBuy(JsonUtils.getString(jsonObjectAt, "isBuy"));
                    item.setQrCode(JsonUtils.getString(jsonObjectAt, "qrCode"));
                    item.setCount(JsonUtils.getString(jsonObjectAt, "count"));
                    doctorList.add(item);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        resultMap.put("proDesc", descri);
        resultMap.put("list", doctorList);
        notifySuccess(resultCode, resultMsg, resultMap);
    }

}
