/*
 * Fetches the payment details of one order and turns the response into a PayInfo. setOrderId adds
 * the single parameter, and onSuccess copies each field as a string without checking it. A server
 * failure and a response that is not valid JSON both end in notifyFailure with the same code.
 */
package payment;

import android.content.Context;

import app.model2.PayInfo;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

/**
 * 订单支付信息：订单金额与默认的支付方式（余额及是否足够）
 */
public class PayOrderRequest extends ApiRequest<PayInfo> {

    public PayOrderRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "pay/getPayInfo");
    }

    public void setOrderId(String orderId) {
        addParam("orderId", orderId);
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        try {
            JsonObject payObj = new JsonObject(responseBody);
            PayInfo pay = new PayInfo();
            pay.setPayTypeId(JsonUtils.getString(payObj, "payTypeId"));
            pay.setPayType(JsonUtils.getString(payObj, "payType"));
            pay.setDiscount(JsonUtils.getString(payObj, "discount"));
            pay.setOrgId(JsonUtils.getString(payObj, "orgId"));
            pay.setIsEnough(JsonUtils.getString(payObj, "isEnough"));
            pay.setTotal(JsonUtils.getString(payObj, "total"));
            pay.setTotalView(JsonUtils.getString(payObj, "totalView"));
            notifySuccess(requestBody, url, pay);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On a parse error the second argument to notifyFailure is left empty instead of
            // passing on the one received.
            notifyFailure(requestBody, "", 0x7d1);
        }
    }
}
