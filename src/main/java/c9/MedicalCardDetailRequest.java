package c9;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 分级诊疗卡详情：使用状态和说明
 */
public class MedicalCardDetailRequest extends ApiRequest<Map<String, String>> {

    public MedicalCardDetailRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/medCard");
    }

    public void putParams(String orgId, String medCode) {
        addParam("orgId", orgId);
        addParam("medCode", medCode);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(json);
            Map<String, String> map = new HashMap<>();
            map.put("medExplain", JsonUtils.getString(jsonObject, "medExplain"));
            map.put("treatStatus", JsonUtils.getString(jsonObject, "treatStatus"));
            notifySuccess(requestId, tag, map);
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
