/*
 * Posts a follow-up's health description with its followUpId and reports success with no result.
 * submit only adds the two parameters; execute must still be called to send them.
 */
package app.healthinfo;

import android.content.Context;

import api.ApiRequest;

/**
 * 描述：随访时填写健康状况（病情描述），内容为空即跳过
 */
public class HealthInfoAddRequest extends ApiRequest<Void> {

    public HealthInfoAddRequest(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/description/add");
    }

    public void submit(String description, String followUpId) {
        addParam("description", description);
        addParam("followUpId", followUpId);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        // Arguments arrive in main-family order, so lastParams is the systime and the last
        // argument is the server message.
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        notifySuccess(lastParams, msg, null);
    }
}
