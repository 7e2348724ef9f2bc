/*
 * Generic request whose method name comes from the caller and whose parameters are added through
 * the public addParam override. On success the raw JSON string is delivered unparsed.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

public class KeyValueUpdate extends ApiRequest<String> {

    public KeyValueUpdate(String method, Context context) {
        super(context, method);
    }
    
    public void addParam(String key, String value) {
        super.addParam(key, value);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        notifySuccess(method, resultCode, jsonStr);
    }
}
