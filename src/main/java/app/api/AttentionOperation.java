/*
 * Sends an attention operation for one target: operate supplies attentionType, id and the action,
 * which is sent as operatType.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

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
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        // The response body is ignored, and success carries a null payload.
        notifySuccess(method, resultCode, null);
    }
}
