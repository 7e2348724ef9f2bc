package app.api;

import android.content.Context;

import app.base.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import wa.a_2;
import wa.b_2;
import wa.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询中列表
 */
public class ConsultingList extends ApiRequest<Map<String, Integer>> {

    public ConsultingList(Context context) {
        super(context, "ip_port", "api-web/", "v41/patient/followup/consultingList");
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        try {
            Map<String, Integer> destImidMap = new HashMap<>();
            c_2 jsonObject = new c_2(jsonStr);
            a_2 jArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jArray != null) {
                for (int i = 0; i < jArray.k(); i++) {
                    c_2 jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    destImidMap.put(JsonUtils.getString(jObj, "IMID"), JsonUtils.getInt(jObj, "type"));
                }
            }
            succeed(method, resultCode, destImidMap);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
            fail(method, "", 2001);
        }
    }
}
