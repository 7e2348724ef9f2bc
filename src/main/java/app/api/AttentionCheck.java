package app.api;

import android.content.Context;

import app.base.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import wa.b_2;
import wa.c_2;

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
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        try {
            c_2 json = new c_2(jsonStr);
            String doctorId = JsonUtils.getString(json, "isAttention");
            succeed(method, resultCode, doctorId);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
            fail(method, "", 2001);
        }
    }
}
