/*
 * Fetches the tracking entries for one shipment. queryExpress wraps the express id and number in a
 * nested JSON object sent under "model". onSuccess turns the response's "list" array into
 * ExpressInfo items holding accept time, accept address and remark. Both the parse-error path and
 * the server-failure path report code 2001 through the inherited notify methods.
 */
package express;

import android.content.Context;

import app.model2.ExpressInfo;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 物流信息
 */

public class ExpressInfoRequest extends ApiRequest<List<ExpressInfo>> {
    public ExpressInfoRequest(Context context) {
        // The route is fixed at construction, so an instance always targets the same endpoint and
        // only its parameters vary.
        super(context, "ip_port", "api-web/", "v47/expressInfo");
    }

    public void queryExpress(String expressId, String expressNumber) {
        JsonObject model = new JsonObject();
        try {
            model.put("expressId", expressId);
            model.put("expressNumber", expressNumber);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        addJsonParam("model", model);
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            List<ExpressInfo> expressInfoList = new ArrayList<>();
            JsonArray jsonArray = null;
            // A response that is not a JSON object throws here and jumps to the catch, so no
            // partial list is ever delivered.
            JsonObject jsonObject = new JsonObject(response);
            jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            ExpressInfo expressInfo;
            // With no "list" array the list stays empty and is still reported as success; for
            // example, a response of {} yields zero entries.
            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    // Entries that are not objects are skipped, so a three-element list with one
                    // number in it produces two items.
                    if (obj != null) {
                        expressInfo = new ExpressInfo();
                        expressInfo.setAcceptTime(JsonUtils.getString(obj, "acceptTime"));
                        expressInfo.setAcceptAddress(JsonUtils.getString(obj, "acceptAddress"));
                        expressInfo.setRemark(JsonUtils.getString(obj, "remark"));
                        expressInfoList.add(expressInfo);
                    }
                }
            }
            notifySuccess(transactionId, message, expressInfoList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On parse errors the server message is dropped and an empty string is sent instead.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        // Server failures keep the server message but share code 2001 with parse errors, so the
        // code alone does not tell them apart.
        notifyFailure(transactionId, message, 2001);
    }
}
