/*
 * Fetches the status history of one order and turns each entry of orderStatusList into an
 * OrderStatusItem holding a status name, a time and a description. setOrderId supplies the id
 * parameter. onSuccess delivers the items in array order, or a failure with an empty message.
 */
package app.order.request;

import android.content.Context;

import app.model2.OrderStatusItem;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import api.ApiRequest;

// 订单状态
public class OrderStatusRequest extends ApiRequest<List<OrderStatusItem>> {

    public OrderStatusRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v34/patient/order/selectOrderStatusList");
    }

    public void setOrderId(String orderId) {
        addParam("id", orderId);
    }

    @Override
    protected void handleFailure(String mark, String data, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String mark, String data, String tag, String msg) {
        // Created before the try, so an absent orderStatusList still yields an empty list sent as
        // success.
        List<OrderStatusItem> statusList = new ArrayList<>();
        try {
            JsonObject jsonObject = new JsonObject(data);
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "orderStatusList");
            if (jsonArray != null) {
                JsonObject jsonObj;
                OrderStatusItem item;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (jsonObj != null) {
                        item = new OrderStatusItem();
                        // The item's status holds the statusName text, and its time comes from
                        // opTime.
                        item.setStatus(JsonUtils.getString(jsonObj, "statusName"));
                        item.setTime(JsonUtils.getString(jsonObj, "opTime"));
                        item.setDesc(JsonUtils.getString(jsonObj, "desc"));
                        statusList.add(item);
                    }
                }
            }
            notifySuccess(tag, msg, statusList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
