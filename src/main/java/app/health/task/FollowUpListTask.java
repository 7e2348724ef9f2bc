/*
 * Fetches the health-advice (follow-up) list from v39/patient/healthInfo/followUp/list and turns
 * each entry of the response's followUpList array into a ConsultRecord. A failure response is
 * forwarded with code 2001 and the server message. On success, listeners receive the parsed list,
 * which may be empty, together with the server message.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.ConsultRecord;
import api.ApiRequest;

/**
 * 描述：健康建议(复查)列表
 */

public class FollowUpListTask extends ApiRequest<List<ConsultRecord>> {

    public FollowUpListTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/followUp/list");
    }


    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            List<ConsultRecord> listData = new ArrayList<ConsultRecord>();

            // A missing followUpList array gives an empty list rather than a failure.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "followUpList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject jsonItem = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Entries for which getJsonObjectAt returns null are skipped, so the list can
                    // be shorter than the array.
                    if (jsonItem == null) {
                        continue;
                    }

                    ConsultRecord consultRecord = new ConsultRecord();
                    consultRecord.setId(JsonUtils.getString(jsonItem, "followUpId"));
                    consultRecord.setEndTime(JsonUtils.getString(jsonItem, "endTime"));
                    consultRecord.setSuggestion(JsonUtils.getString(jsonItem, "suggestion"));
                    consultRecord.setDoctorName(JsonUtils.getString(jsonItem, "doctorName"));
                    consultRecord.setOrgName(JsonUtils.getString(jsonItem, "orgName"));
                    consultRecord.setStatus(JsonUtils.getString(jsonItem, "status"));
                    // havePresc is read as an int, and only the value 1 counts as having a
                    // prescription; 0, 2 or any other value gives false.
                    int isHave = JsonUtils.getInt(jsonItem, "havePresc");
                    consultRecord.setHavePresc(isHave == 1);

                    listData.add(consultRecord);
                }
            }

            notifySuccess(lastParams, msg, listData);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
