/*
 * Loads the report interpretation introduction for an organization. It collects the introduction
 * text from the "org" object and the report entries from "list" into one map. setOrgId adds the
 * parameter, and the ApiRequest base dispatches to handleResponse or handleError. A parse failure
 * becomes an error callback rather than partial data.
 */
package patientapi;

import android.content.Context;

import app.model.ExamReport;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：报告解读介绍
 **/
public class ReportIntroductRequest extends ApiRequest<Map<String, Object>> {
    public ReportIntroductRequest(Context context) {
        super(context, "ip_port", "api-web/", "v41/patient/reportInter/introduct");
    }
    public void setOrgId(String orgId){
        addParam("orgId", orgId);
    }
    @Override
    protected void handleFailure(String url, String responseString, String resultCode, String resultMsg) {
        notifyFailure(resultCode, resultMsg , 2001);
    }

    @Override
    protected void onSuccess(String url, String responseString, String resultCode, String resultMsg) {
        try {
            Map<String, Object> resultMap = new HashMap<>();
            JsonObject jsonObject = new JsonObject(responseString);
            // An empty JSON object gives success with an empty map, so callers must handle missing
            // "introduct" and "list" keys.
            if (jsonObject.length() > 0) {
                JsonObject org = JsonUtils.getJsonObject(jsonObject, "org");
                if (org != null) {
                    // "introduct" is present only when the reply has an "org" object.
                    resultMap.put("introduct", JsonUtils.getString(org, "introduct"));
                }
                JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
                // Without a "list" array the map has no "list" key at all, not an empty list.
                if (jsonArray != null) {
                    List<ExamReport> recordList = new ArrayList<>();
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JsonObject jsonObjectAt = JsonUtils.getJsonObjectAt(jsonArray, i);
                        if (jsonObjectAt == null) continue;
                        ExamReport item = new ExamReport();
                        // Both the record name and the file name come from the same "filename"
                        // field.
                        item.setHealthRecordName(JsonUtils.getString(jsonObjectAt, "filename"));
                        item.setFileName(JsonUtils.getString(jsonObjectAt, "filename"));
                        item.setOptTime(JsonUtils.getString(jsonObjectAt, "optTime"));
                        item.setCheckTime(JsonUtils.getString(jsonObjectAt, "checkTime"));
                        item.setStatus(JsonUtils.getString(jsonObjectAt, "status"));
                        // "type" is the only field read as an int.
                        item.setRecorderType(JsonUtils.getInt(jsonObjectAt, "type"));
                        item.setReportInterId(JsonUtils.getString(jsonObjectAt, "reportInterId"));
                        item.setHospitalName(JsonUtils.getString(jsonObjectAt, "hospitalName"));
                        item.setRoomName(JsonUtils.getString(jsonObjectAt, "roomName"));
                        // havePic is true only for the exact string "1"; any other value gives
                        // false.
                        item.setHavePic(JsonUtils.getString(jsonObjectAt, "havePic").equals("1"));
                        // The item id comes from "recordId", kept apart from reportInterId.
                        item.setId(JsonUtils.getString(jsonObjectAt, "recordId"));
                        recordList.add(item);
                    }
                    resultMap.put("list", recordList);
                }
            }
            notifySuccess(resultCode, resultMsg, resultMap);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // The server message is dropped here; callers get an empty message with code 2001.
            notifyFailure(resultCode, "", 2001);
        }
    }
}
