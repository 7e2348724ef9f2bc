/*
 * Loads the health-record home screen from v39/patient/healthInfo/home and splits the response
 * into three results held in one map: the patient profile under "userBean", follow-up advice under
 * "adviceList" and records under "recordList". The profile's user id comes from the local user
 * store, and its other fields come from the response's patient object. As a side effect, the
 * patient name is also written to the user store as "userName". Listeners get the map on success
 * and code 2001 otherwise: with the server message for a failure response, or with an empty
 * message when parsing throws a JsonException.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.ConsultRecord;
import app.model.ExamReport;
import app.model.PatientProfile;
import api.ApiRequest;

/**
 * 描述：健康档案首页
 */

public class HealthHomeTask extends ApiRequest<Map<String, Object>> {

    public HealthHomeTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/home");
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {

        notifyFailure(lastParams, errorMsg, 2001);

    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            // Listeners must cast each value by its key: userBean is a PatientProfile, adviceList
            // a List of ConsultRecord, and recordList a List of ExamReport.
            Map<String, Object> map = new HashMap<String, Object>();
            JsonObject jsonObject = new JsonObject(responseBody);
            JsonObject patient = JsonUtils.getJsonObject(jsonObject, "patient");
            PatientProfile patientProfile = new PatientProfile();
            patientProfile.setUserId(getUserStore().getUserValue("userId"));
            patientProfile.setPatientName(JsonUtils.getString(patient, "patientName"));
            // This store write happens during parsing, so it persists even if a later step throws
            // and the task reports failure.
            getUserStore().putString("userName", JsonUtils.getString(patient, "patientName"));
            patientProfile.setSex(JsonUtils.getString(patient, "sex"));
            patientProfile.setAge(JsonUtils.getString(patient, "age"));
            patientProfile.setUpdateReadFlag(JsonUtils.getString(patient, "updateReadFlag"));
            patientProfile.setAvatar(JsonUtils.getString(patient, "avatar"));
            map.put("userBean", patientProfile);

            // Follow-up entries are parsed the same way as in FollowUpListTask; a missing array
            // leaves adviceList empty but still present in the map.
            List<ConsultRecord> lstAdvice = new ArrayList<ConsultRecord>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "followUpList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject jsonItem = JsonUtils.getJsonObjectAt(jsonArray, i);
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
                    // Only havePresc equal to 1 marks a prescription as present.
                    int isHave = JsonUtils.getInt(jsonItem, "havePresc");
                    consultRecord.setHavePresc(isHave == 1);

                    lstAdvice.add(consultRecord);
                }
            }
            map.put("adviceList", lstAdvice);

            List<ExamReport> lstRecord = new ArrayList<ExamReport>();
            // A missing recordList array likewise leaves an empty list under "recordList".
            JsonArray arrayRecord = JsonUtils.getJsonArray(jsonObject, "recordList");
            if (arrayRecord != null) {
                for (int i = 0; i < arrayRecord.length(); i++) {
                    JsonObject jsonItem = JsonUtils.getJsonObjectAt(arrayRecord, i);
                    if (jsonItem == null) {
                        continue;
                    }

                    ExamReport examReport = new ExamReport();
                    examReport.setHospitalName(JsonUtils.getString(jsonItem, "hospitalName"));
                    examReport.setCheckTime(JsonUtils.getString(jsonItem, "checkTime"));
                    examReport.setRoomName(JsonUtils.getString(jsonItem, "roomName"));
                    examReport.setId(JsonUtils.getString(jsonItem, "recordId"));
                    // The same filename fills both the record name and the file name.
                    String filename = JsonUtils.getString(jsonItem, "filename");
                    examReport.setHealthRecordName(filename);
                    examReport.setFileName(filename);
                    // havePic is read as an int here, and only 1 means the record has pictures;
                    // HealthRecordListTask reads the same key as a string.
                    int isHave = JsonUtils.getInt(jsonItem, "havePic");
                    examReport.setHavePic(isHave == 1);
                    // The response's type value is stored unchanged as the recorderType int.
                    examReport.setRecorderType(JsonUtils.getInt(jsonItem, "type"));

                    lstRecord.add(examReport);
                }
            }
            map.put("recordList", lstRecord);

            notifySuccess(lastParams, msg, map);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
