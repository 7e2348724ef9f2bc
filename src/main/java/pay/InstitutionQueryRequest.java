package pay;

import android.content.Context;

import request.ApiRequest;

public class InstitutionQueryRequest extends ApiRequest<Void> {

    public InstitutionQueryRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "v40/pay/payQueryInstitution");
    }

    public void addParams(String orderId) {
        addParam("orderId", orderId);
    }

    @Override
    protected void onFailure(String errorCode, String error, String requestBody, String url) {
        deliverFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        deliverSuccess(requestBody, url, null);
    }
}
