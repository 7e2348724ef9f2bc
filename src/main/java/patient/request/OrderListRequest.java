/*
 * Fetches the patient's orders together with the patient's avatar and account, returning them in
 * one map. onSuccess fills three keys: "orderList" with a List of ServiceOrder, and
 * "headSculpture" and "patientAccount" read from the nested "patient" object. A JsonException
 * while parsing ends in notifyFailure with code 2001 and an empty message.
 */
package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ServiceOrder;
import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 我的订单列表，包含患者头像信息
 */
public class OrderListRequest extends ApiRequest<Map<String, Object>> {

    public OrderListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/order/findAllOrder");
    }

    /**
     * Adds the order id under the key "id"; it is the only parameter this class adds.
     */
    public void setOrderId(String orderId) {
        addParam("id", orderId);
    }

    @Override
    protected void handleFailure(String url,String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        try {
            Map<String, Object> resultMap = new HashMap<>();
            JsonObject json = new JsonObject(data);
            // 订单列表
            JsonArray jsonArray = JsonUtils.getJsonArray(json, "orderList");
            List<ServiceOrder> orderList = new ArrayList<>();
            // A missing "orderList" still leaves an empty list under its key, so a successful
            // result always holds that key.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject itemJson = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array and positions can shift.
                    if (itemJson != null) {
                        ServiceOrder order = new ServiceOrder();
                        order.setOrderId(JsonUtils.getString(itemJson,"id"));
                        order.setCreateTime(JsonUtils.getString(itemJson,"createTime"));
                        order.setPackageid(JsonUtils.getString(itemJson,"packageid"));
                        order.setTotalView(JsonUtils.getString(itemJson,"totalView"));
                        order.setBalanceStatusName(JsonUtils.getString(itemJson,"balanceStatusName"));
                        order.setPayName(JsonUtils.getString(itemJson,"payName"));
                        order.setServiceTypeName(JsonUtils.getString(itemJson,"serviceTypeName"));
                        order.setServiceName(JsonUtils.getString(itemJson,"serviceName"));
                        orderList.add(order);
                    }
                }
            }
            resultMap.put("orderList", orderList);

            // 患者信息
            JsonObject patientJson = JsonUtils.getJsonObject(json, "patient");
            // 头像
            String headSculpture = JsonUtils.getString(patientJson,"headSculpture");
            resultMap.put("headSculpture", headSculpture);
            // 账号
            String patientAccount = JsonUtils.getString(patientJson,"patientAccount");
            resultMap.put("patientAccount", patientAccount);

            notifySuccess(tag, msg, resultMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
