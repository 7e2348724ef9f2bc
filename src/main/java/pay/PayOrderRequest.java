/*
 * Wraps the payOrder call with orderId and payType fields and returns the raw response body on
 * success, while failures are sorted by the server's error code.
 */
package pay;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

public class PayOrderRequest extends ApiRequest<String> {

    public PayOrderRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "v40/pay/payOrder");
    }

    public void addParams(String orderId, String payTypeId) {
        addParam("orderId", orderId);
        addParam("payType", payTypeId);
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        // A null or empty errorCode gives 0x7d1, "IB5009" gives 0x7d2 and any other code gives
        // 0x7d3; the return keeps IB5009 from also reporting 0x7d3.
        if (TextUtils.isEmpty(errorCode)) {
            notifyFailure(requestBody, url, 0x7d1);
        } else {
            if ("IB5009".equals(errorCode)) {
                notifyFailure(requestBody, url, 0x7d2);
                return;
            }
            notifyFailure(requestBody, url, 0x7d3);
        }
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        notifySuccess(requestBody, url, responseBody);
    }
}
