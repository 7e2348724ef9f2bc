/*
 * Lists doctors' interpretations of one report from v34/patient/reportInter/list, using the record
 * id and interpretation id set with putReportParams. Each entry of the response's list array
 * becomes a ReportInterpretDoctor. Error code IBA080 is reported as failure 2010, and all other
 * errors as 2001.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObject;
import app.model.ReportInterpretDoctor;
import api.ApiRequest;

/**
 * 描述：查询单个报告解读列表,所有解读医生
 */

public class ReportInterListTask extends ApiRequest<List<ReportInterpretDoctor>> {

    public ReportInterListTask(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/reportInter/list");
    }

    public void putReportParams(String recordId, String reportInterId) {
        // The recordId argument is sent under the key healthRecordId.
        addParam("healthRecordId", recordId);
        addParam("reportInterId", reportInterId);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        // Putting the constant first means a null errorCode falls to the 2001 branch instead of
        // throwing.
        if ("IBA080".equals(errorCode)) {
            notifyFailure(lastParams, errorMsg, 2010);
        } else {
            notifyFailure(lastParams, errorMsg, 2001);
        }
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            List<ReportInterpretDoctor> listItem = new ArrayList<ReportInterpretDoctor>();
            JsonObject jsonObject = new JsonObject(responseBody);
            // An empty response object skips parsing and succeeds with an empty list; for example,
            // {} gives zero doctors.
            int status = jsonObject.length();
            if (status > 0) {
                JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
                // A missing list array also gives an empty list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                        if (item == null) {
                            continue;
                        }
                        ReportInterpretDoctor doctor = new ReportInterpretDoctor();
                        doctor.setReportInterId(JsonUtils.getString(item, "reportInterId"));
                        doctor.setAvatar(JsonUtils.getString(item, "avatar"));
                        doctor.setDoctorName(JsonUtils.getString(item, "doctorName"));
                        doctor.setDoctorId(JsonUtils.getString(item, "doctorId"));
                        doctor.setHospitalName(JsonUtils.getString(item, "hospitalName"));
                        doctor.setRoomName(JsonUtils.getString(item, "roomName"));
                        doctor.setDoctorTitle(JsonUtils.getString(item, "doctorTitle"));
                        // doctorExports is copied as the raw string from the response.
                        doctor.setDoctorExports(JsonUtils.getString(item, "doctorExports"));
                        doctor.setReportInterContent(JsonUtils.getString(item, "reportInterContent"));
                        doctor.setReportInterTime(JsonUtils.getString(item, "reportInterTime"));
                        listItem.add(doctor);
                    }
                }
            }

            notifySuccess(lastParams, msg, listItem);
        } catch (Exception e) {
            // Any exception gives failure 2001 with an empty message, and no partial list is
            // delivered.
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }

}
