package c9;

import android.content.Context;

import com.zenvator.utils.Logger;

import api.ApiRequest;
import app.model.ReferralMessage;
import json.JsonException;
import json.JsonObject;
import referral.TieredMedicalListRequest;

/**
 * 分级诊疗申请单详情
 */
public class TieredMedicalRequest extends ApiRequest<ReferralMessage> {

    public TieredMedicalRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/detail");
    }

    public void putParams(String refId) {
        addParam("refId", refId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            notifySuccess(requestId, tag, TieredMedicalListRequest.parseReferral(new JsonObject(json)));
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
