/*
 * Fetches payment details for one order and flattens the nested reply into a ServiceOrder carrying
 * an ExpressInfo. setOrderIdAndPayEnd supplies both query parameters before the request is sent.
 * onSuccess reads five sub-objects in turn: orderObj, serviceObj and payInfoObj fill the order,
 * while expressObj and extObj fill the express record, which is attached to the order before
 * delivery. Any exception while parsing turns the reply into a failure, so callers never receive a
 * half-built order.
 */
package app.order.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.model.ExpressInfo;
import app.model.ServiceOrder;
import json.JsonObject;

import api.ApiRequest;

// 订单支付信息
public class PayOrderInfoRequest extends ApiRequest<ServiceOrder> {

    public PayOrderInfoRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v34/patient/order/payOrderInfo");
    }

    /**
     * Both values are sent as given, and payEnd goes out under the idPayEnd key.
     */
    public void setOrderIdAndPayEnd(String orderId, String payEnd) {
        addParam("id", orderId);
        addParam("idPayEnd", payEnd);
    }

    @Override
    protected void handleFailure(String mark, String data, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String mark, String data, String tag, String msg) {
        // One try covers the whole parse, so an exception thrown while building either object ends
        // in the catch below.
        try {
            JsonObject jsonObject = new JsonObject(data);
            ServiceOrder serviceOrder = new ServiceOrder();
            // 订单
            JsonObject jsonObj = JsonUtils.getJsonObject(jsonObject, "orderObj");
            serviceOrder.setOrderId(JsonUtils.getString(jsonObj, "id"));
            serviceOrder.setOrderNo(JsonUtils.getString(jsonObj, "orderNo"));
            serviceOrder.setCreateTime(JsonUtils.getString(jsonObj, "createTime"));
            serviceOrder.setTimeoutTime(JsonUtils.getString(jsonObj, "timeoutTime"));
            // Kept in a local because the express section below reuses it to mark receipt as
            // confirmed.
            String balanceStatus = JsonUtils.getString(jsonObj, "balanceStatus");
            serviceOrder.setBalanceStatus(balanceStatus);
            serviceOrder.setBalanceStatusName(JsonUtils.getString(jsonObj, "balanceStatusName"));
            serviceOrder.setFileFlag(JsonUtils.getString(jsonObj, "fileFlag"));
            serviceOrder.setBuyerName(JsonUtils.getString(jsonObj, "buyerName"));
            serviceOrder.setTotalView(JsonUtils.getString(jsonObj, "totalView"));
            serviceOrder.setPayMethodName(JsonUtils.getString(jsonObj, "payMethodName"));
            // 物流
            jsonObj = JsonUtils.getJsonObject(jsonObject, "expressObj");
            ExpressInfo expressInfo = new ExpressInfo();
            expressInfo.setExpressId(JsonUtils.getString(jsonObj, "expressId"));
            expressInfo.setExpressName(JsonUtils.getString(jsonObj, "expressName"));
            expressInfo.setExpressUrl(JsonUtils.getString(jsonObj, "expressUrl"));
            expressInfo.setWaybillNo(JsonUtils.getString(jsonObj, "waybillNo"));
            expressInfo.setDestUser(JsonUtils.getString(jsonObj, "destUser"));
            expressInfo.setDestPhone(JsonUtils.getString(jsonObj, "destPhone"));
            expressInfo.setDestAddr(JsonUtils.getString(jsonObj, "destAddr"));
            // 物流费用
            expressInfo.setExpressPrice(JsonUtils.getString(jsonObj, "expressPrice"));
            // 物流确认收货，"99" 已确认
            if (!TextUtils.isEmpty(balanceStatus) && "99".equals(balanceStatus))
                expressInfo.setConfirm(true);
            // extObj is its own top-level object, but its code and info are stored on the express
            // record, not on the order.
            jsonObj = JsonUtils.getJsonObject(jsonObject, "extObj");
            expressInfo.setExtCode(JsonUtils.getString(jsonObj, "extCode"));
            expressInfo.setExtInfo(JsonUtils.getString(jsonObj, "extInfo"));

            serviceOrder.setExpress(expressInfo);
            // 服务类型
            jsonObj = JsonUtils.getJsonObject(jsonObject, "serviceObj");
            serviceOrder.setPayName(JsonUtils.getString(jsonObj, "payName"));
            // bizType is the only field read as an int; the rest stay strings, including amounts
            // such as totalView and serviceTotal.
            serviceOrder.setBizType(JsonUtils.getInt(jsonObj, "bizType"));
            serviceOrder.setServiceType(JsonUtils.getString(jsonObj, "serviceType"));
            serviceOrder.setServiceTypeName(JsonUtils.getString(jsonObj, "serviceTypeName"));
            serviceOrder.setSubServiceTypeName(JsonUtils.getString(jsonObj, "subServiceTypeName"));
            serviceOrder.setFileId(JsonUtils.getString(jsonObj, "fileId"));
            serviceOrder.setServiceTotal(JsonUtils.getString(jsonObj, "serviceTotal"));
            // 订单号支付信息
            jsonObj = JsonUtils.getJsonObject(jsonObject, "payInfoObj");
            serviceOrder.setPayOrgName(JsonUtils.getString(jsonObj, "payOrgName"));
            serviceOrder.setPayPackage(JsonUtils.getString(jsonObj, "payPackage"));
            serviceOrder.setPayMsg(JsonUtils.getString(jsonObj, "payMsg"));
            serviceOrder.setPayMsgName(JsonUtils.getString(jsonObj, "payMsgName"));

            // The server's msg is forwarded unchanged together with the assembled order.
            notifySuccess(tag, msg, serviceOrder);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // An empty message is sent here, not the server's msg, because the server call itself
            // succeeded and only parsing failed.
            notifyFailure(tag, "", 2001);
        }
    }
}
