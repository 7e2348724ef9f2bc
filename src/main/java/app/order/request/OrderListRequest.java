/*
 * Loads the patient's order list for a status filter and maps each entry of orderList into a
 * summary ServiceOrder. setQuery stores the status both as a request parameter and in a field,
 * because onSuccess needs it later to decide whether to cache the list size. A parsing exception
 * of any kind becomes a failure with an empty message.
 */
package app.order.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.ServiceOrder;
import json.JsonArray;
import json.JsonObject;

import api.ApiRequest;

// 服务订单列表
public class OrderListRequest extends ApiRequest<List<ServiceOrder>> {

    /**
     * Stays null until setQuery is called, and then onSuccess never writes the order count.
     */
    private String status;

    public OrderListRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v34/patient/order/payOrderList");
    }

    public void query(String status, String code) {
        this.status = status;
        addParam("status", status);
        addParam("id", code);
    }

    @Override
    protected void handleFailure(String mark, String data, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String mark, String data, String tag, String msg) {
        try {
            List<ServiceOrder> dataList = new ArrayList<>();
            JsonObject jsonObject = new JsonObject(data);
            // An empty reply object or a missing orderList yields an empty list, which is still
            // delivered as success.
            if (jsonObject.length() > 0) {
                JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "orderList");
                if (jsonArray != null) {
                    JsonObject jsonObj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = JsonUtils.getJsonObjectAt(jsonArray, i);
                        // Null array slots are skipped, so the list can be shorter than the array.
                        if (jsonObj != null) {
                            ServiceOrder orderData = new ServiceOrder();
                            orderData.setOrderId(JsonUtils.getString(jsonObj, "id"));
                            orderData.setCreateTime(JsonUtils.getString(jsonObj, "createTime"));
                            orderData.setPayName(JsonUtils.getString(jsonObj, "payName"));
                            orderData.setBalanceStatus(JsonUtils.getString(jsonObj, "balanceStatus"));
                            orderData.setBalanceStatusName(JsonUtils.getString(jsonObj, "balanceStatusName"));
                            orderData.setTotalView(JsonUtils.getString(jsonObj, "totalView"));
                            orderData.setServiceTypeName(JsonUtils.getString(jsonObj, "serviceTypeName"));
                            orderData.setServiceName(JsonUtils.getString(jsonObj, "serviceName"));
                            orderData.setBizType(JsonUtils.getInt(jsonObj, "bizType"));
                            dataList.add(orderData);
                        }
                    }
                }
            }
            // Only a query with status "0" stores the count; for example, three parsed orders
            // store 3 under orderNum, and an empty reply stores 0.
            if ("0".equals(status)) {
                getUserStore().putInt("orderNum", dataList.size());
            }
            notifySuccess(tag, msg, dataList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
