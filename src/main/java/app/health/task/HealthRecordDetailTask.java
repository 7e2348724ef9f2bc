/*
 * Fetches one health record by id from v41/patient/healthInfo/findById and builds a single
 * ExamReport from the response's record object and its medicalPicList array. putRecordId supplies
 * the id parameter. On success, listeners always receive an ExamReport, even when the response
 * object is empty. Error code IBA060 is mapped to its own failure code.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonObject;
import app.picture.MedicalPicItem;
import app.model.ExamReport;
import api.ApiRequest;

/**
 * 描述：健康档案详情
 */

public class HealthRecordDetailTask extends ApiRequest<ExamReport> {

    public HealthRecordDetailTask(Context context) {
        super(context, "ip_port", "api-web/", "v41/patient/healthInfo/findById");
    }

    public void putRecordId(String recordId) {
        addParam("recordId", recordId);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {

        // IBA060 is reported with 2010, which listeners can distinguish; every other error code
        // maps to 2001.
        if (errorCode.equals("IBA060")) {
            notifyFailure(lastParams, errorMsg, 2010);
        } else {
            notifyFailure(lastParams, errorMsg, 2001);
        }
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            ExamReport examReport = new ExamReport();
            JsonObject jsonObject = new JsonObject(responseBody);
            // length() counts the top-level keys, so an empty object {} skips all parsing and
            // delivers a blank ExamReport whose picture list was never set.
            int status = jsonObject.length();
            if (status > 0) {
                JsonArray medicalPicArray = JsonUtils.getJsonArray(jsonObject, "medicalPicList");
                ArrayList<MedicalPicItem> picList = new ArrayList<MedicalPicItem>();
                // When medicalPicList is missing, an empty picture list is still set on the
                // report.
                if (medicalPicArray != null) {
                    for (int i = 0; i < medicalPicArray.length(); i++) {
                        JsonObject item = JsonUtils.getJsonObjectAt(medicalPicArray, i);
                        if (item == null) {
                            continue;
                        }

                        MedicalPicItem medicalPicItem = new MedicalPicItem();
                        medicalPicItem.setId(JsonUtils.getString(item, "id"));
                        medicalPicItem.setPath(JsonUtils.getString(item, "medicalPicUrl"));
                        // sortCode is stored on each picture as received; the list keeps the
                        // array's order, not sortCode order.
                        medicalPicItem.setSortCode(JsonUtils.getInt(item, "sortCode"));
                        picList.add(medicalPicItem);
                    }
                }
                examReport.setPicList(picList);
                JsonObject recordObj = JsonUtils.getJsonObject(jsonObject, "record");
                // Without a record object, the report carries only its picture list.
                if (recordObj != null) {
                    examReport.setId(JsonUtils.getString(recordObj, "recordId"));
                    examReport.setRecorderType(JsonUtils.getInt(recordObj, "type"));
                    examReport.setCheckTime(JsonUtils.getString(recordObj, "checkTime"));
                    examReport.setHospitalName(JsonUtils.getString(recordObj, "hospitalName"));
                    examReport.setRoomName(JsonUtils.getString(recordObj, "roomName"));
                    examReport.setDescripiton(JsonUtils.getString(recordObj, "description"));
                    examReport.setReportCount(JsonUtils.getString(recordObj, "reportCount"));
                    String filename = JsonUtils.getString(recordObj, "filename");
                    examReport.setHealthRecordName(filename);
                    examReport.setFileName(filename);
                }
            }

            notifySuccess(lastParams, msg, examReport);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
