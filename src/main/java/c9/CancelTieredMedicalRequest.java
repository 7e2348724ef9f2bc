package c9;

import android.content.Context;

import api.ApiRequest;

/**
 * 取消分级诊疗申请
 */
public class CancelTieredMedicalRequest extends ApiRequest<Void> {

    public CancelTieredMedicalRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/cancel");
    }

    public void putParams(String refId, String refDoctorId) {
        addParam("refId", refId);
        addParam("refDoctorId", refDoctorId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        notifySuccess(requestId, tag, null);
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
