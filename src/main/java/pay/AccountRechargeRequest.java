/*
 * Wraps the payAccountRecharge call. addParams sets four fields; every failure reports code 0x7d1
 * whatever the server's error code, and success passes the raw response body through unparsed.
 */
package pay;

import android.content.Context;

import api.ApiRequest;

public class AccountRechargeRequest extends ApiRequest<String> {

    public AccountRechargeRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "v40/pay/payAccountRecharge");
    }

    public void addParams(String extCode, String userCode, String amount, int payType) {
        addParam("userCode", userCode);
        addParam("extCode", extCode);
        addParam("amount", amount);
        // payType is sent as its decimal string.
        addParam("payType", payType + "");
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        notifySuccess(requestBody, url, responseBody);
    }
}
