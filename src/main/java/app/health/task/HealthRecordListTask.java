/*
 * Queries the health-record file list at v39/patient/healthInfo/list, filtered by the type, record
 * id and check time set through putListParams. Each fileList entry is mapped to an ExamReport. A
 * failure response is reported as code 2001 with the server message, and a JSON error as code 2001
 * with an empty message.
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
import app.model.ExamReport;
import api.ApiRequest;

/**
 * 描述：查询健康档案列表
 */
public class HealthRecordListTask extends ApiRequest<List<ExamReport>> {

    public HealthRecordListTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/list");
    }

    public void putListParams(String recorderType, String healthRecordId, String checkTime) {

        // The recorderType and healthRecordId arguments are sent under the shorter keys type and
        // recordId.
        addParam("type", recorderType);
        addParam("recordId", healthRecordId);
        addParam("checkTime", checkTime);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            List<ExamReport> lstItem = new ArrayList<ExamReport>();

            // A missing fileList gives an empty list, not a failure.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "fileList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Entries for which getJsonObjectAt returns null are skipped.
                    if (item == null) {
                        continue;
                    }

                    ExamReport examReport = new ExamReport();

                    examReport.setId(JsonUtils.getString(item, "recordId"));
                    String filename = JsonUtils.getString(item, "filename");
                    examReport.setFileName(filename);
                    examReport.setHealthRecordName(filename);
                    examReport.setHospitalName(JsonUtils.getString(item, "hospitalName"));
                    examReport.setRoomName(JsonUtils.getString(item, "roomName"));
                    examReport.setCheckTime(JsonUtils.getString(item, "checkTime"));
                    examReport.setRecorderType(JsonUtils.getInt(item, "type"));
                    // havePic is read here as a string, so only the exact text "1" sets it; "0",
                    // "true" or "01" all give false.
                    String havaePic = JsonUtils.getString(item, "havePic");
                    examReport.setHavePic(havaePic.equals("1"));

                    lstItem.add(examReport);
                }
            }

            notifySuccess(lastParams, msg, lstItem);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
