/*
 * Buys a service package with the given payment details. The reply carries no data, and failures
 * are split into two codes by the server's error code.
 */
package patientapi;

import android.content.Context;

import api.ApiRequest;

/**
 * 购买服务包
 */
public class ProductBuyApi extends ApiRequest<Void> {
    /**
     * 购买服务包
     */
    public ProductBuyApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/orgProduct/buy");
    }


    /**
     * 购买服务包
     *
     * @param packageId    服务包ID
     * @param payType      支付类型
     * @param price        购买价格
     * @param payId        支付ID
     * @param sourceId     来源ID
     * @param payPackageId 支付服务包ID
     */
    public void putParams(String packageId, String payType, String price, String payId, String sourceId, String payPackageId) {
        // All six values are sent as strings, price included, so no formatting or rounding happens
        // here.
        addParam("packageId", packageId);
        addParam("payType", payType);
        addParam("price", price);
        addParam("payId", payId);
        addParam("sourceId", sourceId);
        addParam("payPackageId", payPackageId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        // Server codes IBF001 and IBF004 are reported as 2002; every other code, null included, is
        // reported as 2001.
        if ("IBF001".equals(code) || "IBF004".equals(code)) {
            notifyFailure(url, msg, 2002);
        } else {
            notifyFailure(url, msg, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        // Success carries a null result, matching the Void type.
        notifySuccess(url, msg, null);
    }
}
