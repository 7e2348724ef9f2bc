package app.api;

import android.content.Context;

import base.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import wa.b_2;
import wa.c_2;

public class AttentionRequest extends ApiRequest<Boolean> {

    private boolean isAttention;

    /**
     * @param context
     * @param isAttention true 关注，false 取消关注
     */
    public AttentionRequest(Context context, boolean isAttention) {
        super(context, "ip_port", "PatientClient/Control.do");
        this.isAttention = isAttention;
    }

    /**
     * 关注，取消关注的入参
     * @param doctorId
     */
    public void putFollowParams(String doctorId) {
        c_2 param = new c_2();
        c_2 data = new c_2();
        try {
            param.F("doctorid", doctorId);
            data.F("model", param);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
        }

        String serviceCode = isAttention ? "IPatientService_doctorFollow" : "IDoctorPatientService_cancelRelation";
        addParam("servicecode", serviceCode);
        addParam("plant", "ANDROID");
        addObjectParam("data", data);
    }

    @Override
    protected void onError(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        notifySuccess(tag, getString(isAttention ? R.string.attention_success : R.string.attention_canceled), isAttention);
    }
}
