package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ServiceOrder;
import network.ApiRequest;
import wa.a_2;
import wa.b_2;
import wa.c_2;

/**
 * 我的订单列表，包含患者头像信息
 */
public class OrderListRequest extends ApiRequest<Map<String, Object>> {

    public OrderListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/order/findAllOrder");
    }

    public void setOrderId(String orderId) {
        addParam("id", orderId);
    }

    @Override
    protected void onResponseFailure(String url,String flag, String tag, String msg) {
        deliverFailure(tag, msg, 2001);
    }

    @Override
    protected void onResponseSuccess(String url, String data, String tag, String msg) {
        try {
            Map<String, Object> resultMap = new HashMap<>();
            c_2 json = new c_2(data);
            // 订单列表
            a_2 jsonArray = JsonUtils.getJsonArray(json, "orderList");
            List<ServiceOrder> orderList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.k(); i++) {
                    c_2 itemJson = JsonUtils.getJsonObjectAt(jsonArray, i);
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
            c_2 patientJson = JsonUtils.getJsonObject(json, "patient");
            // 头像
            String headSculpture = JsonUtils.getString(patientJson,"headSculpture");
            resultMap.put("headSculpture", headSculpture);
            // 账号
            String patientAccount = JsonUtils.getString(patientJson,"patientAccount");
            resultMap.put("patientAccount", patientAccount);

            deliverSuccess(tag, msg, resultMap);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
            deliverFailure(tag, "", 2001);
        }
    }
}
