/*
 * Requests one page of the patient's saved health descriptions, after lastId when one is set, and
 * parses the reply's data into HealthInfo items. Non-null entries of "list" become items in order,
 * each with id, createTime and description read as strings.
 */
package app.healthinfo;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequest;
import app.model.HealthInfo;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 描述：填写过的健康状况列表，每页20条，lastId 之后为下一页
 */
public class HealthInfoListRequest extends ApiRequest<List<HealthInfo>> {

    public HealthInfoListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/description/list");
    }

    public void setLastId(String lastId) {
        // A null lastId is sent as an empty value, through addParam.
        addParam("lastId", lastId);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        // Arguments arrive in main-family order, so lastParams is the systime and errorMsg is the
        // server message.
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            // responseBody holds the reply's data field. A missing "list" gives an empty page
            // rather than a failure.
            JsonObject jsonObject = new JsonObject(responseBody);
            List<HealthInfo> list = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Null entries are skipped, and the rest of the page is kept.
                    if (item == null) {
                        continue;
                    }
                    HealthInfo healthInfo = new HealthInfo();
                    healthInfo.setId(JsonUtils.getString(item, "id"));
                    healthInfo.setCreateTime(JsonUtils.getString(item, "createTime"));
                    healthInfo.setDescription(JsonUtils.getString(item, "description"));
                    list.add(healthInfo);
                }
            }
            notifySuccess(lastParams, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse failure reaches the callback as failure 2001 with an empty message.
            notifyFailure(lastParams, "", 2001);
        }
    }
}
