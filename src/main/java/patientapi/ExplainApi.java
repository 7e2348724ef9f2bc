/*
 * Fetches an explanatory text for an object in an institution and returns only its content field
 * as a String.
 */
package patientapi;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 说明内容查询
 */
public class ExplainApi extends ApiRequest<String> {
    /**
     * 说明内容查询
     */
    public ExplainApi(Context c) {
        super(c, "ip_port", "api-web/", "v42/patient/common/explain");
    }

    /**
     * 说明内容查询
     *
     * @param orgId 机构ID
     * @param objId 对象ID
     * @param type  类型
     */
    public void putParams(String orgId, int objId, int type) {
        addParam("orgId", orgId);
        // objId and type are numeric and go through addIntParam, while orgId is sent as a plain
        // string.
        addIntParam("objId", objId);
        addIntParam("type", type);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            JsonObject d = new JsonObject(data);
            // Only the content field is returned; any other fields in the body are dropped.
            notifySuccess(url, msg, JsonUtils.getString(d, "content"));
        } catch (JsonException e) {
            // A JsonException, such as from a body that is not a JSON object, is logged and
            // reported as failure 2001 with an empty message.
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
