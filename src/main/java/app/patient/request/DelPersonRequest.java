package app.patient.request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;

public class DelPersonRequest extends ApiRequest<Void> {

    public DelPersonRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/delPerson");
    }

    public void fillParams(String relPatientId) {
        addParam("relPatientId", relPatientId);
    }

    @Override
    protected void onFail(String reqId, String data, String ret, String msg) {
        sendFailure(ret, msg, 2001);
    }

    @Override
    protected void onSucceed(String reqId, String data, String ret, String msg) {
        sendSuccess(ret, getString(R.string.yb_delete_success), null);
    }
}
