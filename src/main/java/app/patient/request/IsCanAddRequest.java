package app.patient.request;

import android.content.Context;

import api.ApiRequest;

public class IsCanAddRequest extends ApiRequest<Void> {

    public IsCanAddRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/isCanAdd");
    }

    @Override
    protected void onFail(String reqId, String data, String ret, String msg) {
        sendFailure(ret, msg, 2001);
    }

    @Override
    protected void onSucceed(String reqId, String data, String ret, String msg) {
        sendSuccess(ret, msg, null);
    }
}
