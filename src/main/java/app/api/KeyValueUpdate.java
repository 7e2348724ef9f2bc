package app.api;

import android.content.Context;

import app.base.ApiRequest;

public class KeyValueUpdate extends ApiRequest<String> {

    public KeyValueUpdate(String method, Context context) {
        super(context, method);
    }
    
    public void putParam(String key, String value) {
        addParam(key, value);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        succeed(method, resultCode, jsonStr);
    }
}
