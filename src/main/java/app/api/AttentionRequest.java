/*
 * Follows or unfollows a doctor through the shared Control.do endpoint. The constructor flag picks
 * the service code in putParams, picks the success message, and is passed back as the result.
 * putParams must run before the request is sent.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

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
    public void putParams(String doctorId) {
        JsonObject param = new JsonObject();
        JsonObject data = new JsonObject();
        try {
            param.put("doctorid", doctorId);
            data.put("model", param);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }

        // The flag set in the constructor chooses between the follow and the cancel service, so
        // one instance handles only one direction.
        String serviceCode = isAttention ? "IPatientService_doctorFollow" : "IDoctorPatientService_cancelRelation";
        addParam("servicecode", serviceCode);
        addParam("plant", "ANDROID");
        addJsonParam("data", data);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        notifySuccess(tag, getString(isAttention ? R.string.attention_success : R.string.attention_canceled), isAttention);
    }
}
