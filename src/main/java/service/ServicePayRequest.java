/*
 * Buys a special service with a chosen payment method by sending six string parameters to the
 * patient/specialService/buy endpoint through the base request class. Success carries no payload,
 * and each failure is turned into a numeric status for the caller.
 */
package service;

import android.content.Context;

import api.ApiRequest;

/**
 * 接口说明：以所选支付方式购买特需服务
 */
public class ServicePayRequest extends ApiRequest<Void> {

    public ServicePayRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/specialService/buy");
    }

    /**
     * @param payType      支付类型
     * @param price        购买价格
     * @param payId        支付ID
     * @param serviceId    特需服务ID
     * @param orgId        机构ID
     * @param payPackageId 支付服务包ID
     */
    public void setParams(String payType, String price, String payId, String serviceId, String orgId, String payPackageId) {
        addParam("payType", payType);
        addParam("price", price);
        addParam("payId", payId);
        addParam("serviceId", serviceId);
        addParam("orgId", orgId);
        addParam("payPackageId", payPackageId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        // Only the two IBF codes get their own status, 2002 and 2003. Every other code falls to
        // 2001, including a null one, because the constant-first equals never throws on null.
        if ("IBF101".equals(code)) {
            // 服务已下架或已购买
            notifyFailure(url, msg, 2002);
        } else if ("IBF102".equals(code)) {
            // 所选支付方式扣款未成功，可重新选择
            notifyFailure(url, msg, 2003);
        } else {
            notifyFailure(url, msg, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        notifySuccess(url, msg, null);
    }
}
