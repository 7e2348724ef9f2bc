package app.api;

import android.content.Context;

import app.base.ApiRequest;

/**
 * 关注操作
 */
public class AttentionOperation extends ApiRequest<Void> {

    public AttentionOperation(Context context) {
        super(context, "ip_port", "api-web/", "patient/attention/operation");
    }

    public void operate(String type, String id, String action) {
        addParam("attentionType", type);
        addParam("id", id);
        addParam("operatType", action);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        succeed(method, resultCode, null);
    }
}
