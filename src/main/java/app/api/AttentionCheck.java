/*
 * Asks the server whether the user follows a given target and delivers the server's isAttention
 * value as a string. check must be called before the request runs, because it adds the
 * attentionType and id parameters. If the body cannot be parsed, the failure is reported with an
 * empty result code and the code 2001.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonException;
import json.JsonObject;

/**
 * 检查是否关注
 */
public class AttentionCheck extends ApiRequest<String> {

    public AttentionCheck(Context context) {
        super(context, "ip_port", "api-web/", "patient/attention/whethe");
    }

    public void check(String type, String id) {
        addParam("attentionType", type);
        addParam("id", id);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject json = new JsonObject(jsonStr);
            // The isAttention value is passed on unconverted, so listeners compare the raw string
            // themselves.
            String doctorId = JsonUtils.getString(json, "isAttention");
            notifySuccess(method, resultCode, doctorId);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
