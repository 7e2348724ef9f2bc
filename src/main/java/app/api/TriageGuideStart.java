package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.base.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import wa.b_2;
import wa.c_2;

/**
 * 开始导诊
 */
public class TriageGuideStart extends ApiRequest<Integer> {

    public TriageGuideStart(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/triageGuide/start");
    }

    public void start(String hospitalId, String relationId, boolean isVisitOrderDoc) {
        addParam("doctorId", hospitalId);
        if (isVisitOrderDoc) {
            addIntParam("type", 2);
        } else {
            addIntParam("type", TextUtils.isEmpty(relationId) ? 0 : 1);
        }
        if (!TextUtils.isEmpty(relationId)) {
            addParam("orgId", relationId);
        }
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        try {
            c_2 jObj = new c_2(jsonStr);
            int isStart = JsonUtils.getInt(jObj, "isStart");
            succeed(method, resultCode, isStart);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
            fail(method, "", 2001);
        }
    }
}
