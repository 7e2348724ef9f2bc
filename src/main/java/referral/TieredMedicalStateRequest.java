/*
 * Fetches the progress steps of one referral, identified by refId, and reports them as
 * OrderStatusItem entries. Each object in the statusList array becomes one item; its status, time
 * and description come from statusName, opTime and desc.
 */
package referral;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequest;
import app.model2.OrderStatusItem;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 分级诊疗转诊进度
 */
public class TieredMedicalStateRequest extends ApiRequest<List<OrderStatusItem>> {

    public TieredMedicalStateRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/statusList");
    }

    public void putParams(String refId) {
        addParam("refId", refId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        List<OrderStatusItem> list = new ArrayList<>();
        try {
            // A missing statusList array reports an empty list rather than a failure. A body that
            // does not parse as a JSON object goes to the catch below and is reported with 2001
            // and an empty second argument.
            JsonArray jsonArray = JsonUtils.getJsonArray(new JsonObject(json), "statusList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject objInfo = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Entries for which getJsonObjectAt returns null are skipped, so the list can
                    // be shorter than the array.
                    if (objInfo != null) {
                        OrderStatusItem item = new OrderStatusItem();
                        item.setStatus(JsonUtils.getString(objInfo, "statusName"));
                        item.setTime(JsonUtils.getString(objInfo, "opTime"));
                        item.setDesc(JsonUtils.getString(objInfo, "desc"));
                        list.add(item);
                    }
                }
            }
            notifySuccess(requestId, tag, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
