/*
 * Fetches one page of past tiered-medical referrals and returns them as a list of ReferralMessage.
 * Parsing is shared with TieredMedicalListRequest.parseList, so both requests read the response
 * the same way. A response that is not valid JSON, like a server failure, ends in notifyFailure
 * with 2001.
 */
package referral;

import android.content.Context;

import com.zenvator.utils.Logger;

import java.util.List;

import api.ApiRequest;
import app.model.ReferralMessage;
import json.JsonException;

/**
 * 分级诊疗历史记录（按创建时间分页）
 */
public class TieredMedicalHistoryRequest extends ApiRequest<List<ReferralMessage>> {

    public TieredMedicalHistoryRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/history");
    }

    /**
     * @param lastTime 上一页最后一条的创建时间，首页为空
     */
    public void putParams(String lastTime) {
        addParam("lastTime", lastTime);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            notifySuccess(requestId, tag, TieredMedicalListRequest.parseList(json));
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
