/*
 * Starts a help request with a doctor and delivers the server's integer isStart value. start must
 * be called first to set doctorId, type and the optional orgId.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonException;
import json.JsonObject;

/**
 * 开始求助
 */
public class HelpStart extends ApiRequest<Integer> {

    public HelpStart(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/help/start");
    }

    public void start(String hospitalId, String relationId, boolean isVisitOrderDoc) {
        addParam("doctorId", hospitalId);
        // type is 2 for a visit-order doctor, whatever relationId holds. Otherwise it is 1 when
        // relationId is set and 0 when it is empty, so (id, "", false) sends type 0.
        if (isVisitOrderDoc) {
            addIntParam("type", 2);
        } else {
            addIntParam("type", TextUtils.isEmpty(relationId) ? 0 : 1);
        }
        // orgId is sent whenever relationId is non-empty, even when type is 2.
        if (!TextUtils.isEmpty(relationId)) {
            addParam("orgId", relationId);
        }
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject jObj = new JsonObject(jsonStr);
            int isStart = JsonUtils.getInt(jObj, "isStart");
            notifySuccess(method, resultCode, isStart);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
