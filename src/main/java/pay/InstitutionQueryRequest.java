/*
 * Wraps the payQueryInstitution call with one orderId field. The result type is Void, so success
 * reports null, and every failure uses code 0x7d1.
 */
package pay;

import android.content.Context;

import api.ApiRequest;

public class InstitutionQueryRequest extends ApiRequest<Void> {

    public InstitutionQueryRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "v40/pay/payQueryInstitution");
    }

    public void addParams(String orderId) {
        addParam("orderId", orderId);
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        notifySuccess(requestBody, url, null);
    }
}
