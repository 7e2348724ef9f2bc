/*
 * Loads a membership service package's details and its usage history and returns them in one map.
 * Key "bean" holds a ServicePackage, and key "list" holds a list of maps with useTime and content.
 * handleFailure maps server code IB7101 to 2002 and every other code to 2001.
 */
package patientapi;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ServicePackage;
import json.JsonArray;
import json.JsonObject;
import api.ApiRequest;

/**
 * 会员详情
 */
public class ProductDetailApi extends ApiRequest<Map<String, Object>> {
    /**
     * 会员详情
     */
    public ProductDetailApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/orgProduct/proDetail");
    }


    /**
     * 会员详情
     *
     * @param orgId     机构ID
     * @param packageId 服务包ID
     */
    public void putParams(String orgId, String packageId) {
        addParam("orgId", orgId);
        addParam("packageId", packageId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        // A null code fails the equals check and lands in 2001.
        if ("IB7101".equals(code)) {
            notifyFailure(url, msg, 2002);
        } else {
            notifyFailure(url, msg, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        // The result objects are created before the try so they can be delivered even when parsing
        // stops part way.
        Map<String, Object> outMap = new HashMap<>();
        ServicePackage out = new ServicePackage();
        List<Map<String, String>> historyList = new ArrayList<>();
        try {
            JsonObject d = new JsonObject(data);
            // Package fields come from the nested orgPackage object, while history is read from
            // the top level.
            JsonObject packageDetail = JsonUtils.getJsonObject(d, "orgPackage");
            out.setPackageDesc(JsonUtils.getString(packageDetail, "packageDesc"));
            out.setPackageName(JsonUtils.getString(packageDetail, "packageName"));
            out.setServiceDays(JsonUtils.getString(packageDetail, "serviceDays"));
            out.setPrice(JsonUtils.getString(packageDetail, "price"));
            out.setProductContent(JsonUtils.getString(packageDetail, "productContent"));
            out.setIsBuy(JsonUtils.getString(packageDetail, "isBuy"));
            out.setTotal(JsonUtils.getInt(packageDetail, "total"));
            JsonArray rows = JsonUtils.getJsonArray(d, "history");
            if (rows != null) {
                // Each history entry becomes a two-key map; null entries are skipped.
                for (int i = 0, size = rows.length(); i < size; i++) {
                    JsonObject jsonObject = JsonUtils.getJsonObjectAt(rows, i);
                    if (jsonObject != null) {
                        Map<String, String> item = new HashMap<>();
                        item.put("useTime", JsonUtils.getString(jsonObject, "useTime"));
                        item.put("content", JsonUtils.getString(jsonObject, "content"));
                        historyList.add(item);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are only logged, and the map is still sent as success with whatever was
            // filled before the error. For example, a body that is not JSON yields an empty
            // ServicePackage and an empty list.
            Logger.printStackTrace(e);
        }
        // The map is typed Object, so callers must use these two keys and cast the values
        // themselves.
        outMap.put("bean", out);
        outMap.put("list", historyList);
        notifySuccess(url, msg, outMap);

    }
}
