package c9;

import android.content.Context;

import api.ApiRequest;

/**
 * 提交就诊人身份证号和就诊卡
 */
public class SubmitIdCardRequest extends ApiRequest<Void> {

    public SubmitIdCardRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/submitCard");
    }

    public void putParams(String refId, String refDoctorId, String patientCard, String identityCard) {
        addParam("refId", refId);
        addParam("refDoctorId", refDoctorId);
        addParam("patientCard", patientCard);
        addParam("identityCard", identityCard);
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
