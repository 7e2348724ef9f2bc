/*
 * Queries the interpretation status of all reports from v39/patient/reportInter/allList, sending
 * the opTime parameter set through putOpTime. Each entry of the response's list array becomes an
 * ExamReport that carries its own opTime. Failures report code 2001.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObject;
import app.model.ExamReport;
import api.ApiRequest;

/**
 * 描述：所有报告上的解读状态查询
 */

public class ReportInterAllListTask extends ApiRequest<List<ExamReport>> {

    public ReportInterAllListTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/reportInter/allList");
    }

    public void putOpTime(String opTime) {
        addParam("opTime", opTime);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {

        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            List<ExamReport> listExamReport = new ArrayList<ExamReport>();

            // A missing list array gives an empty result.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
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

                    // Each item's opTime is stored through setOptTime.
                    examReport.setOptTime(JsonUtils.getString(item, "opTime"));
                    examReport.setRecorderType(JsonUtils.getInt(item, "type"));
                    // havePic is compared as the string "1"; any other text gives false.
                    String havePic = JsonUtils.getString(item, "havePic");
                    examReport.setHavePic(havePic.equals("1"));
                    listExamReport.add(examReport);
                }
            }

            notifySuccess(lastParams, msg, listExamReport);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
