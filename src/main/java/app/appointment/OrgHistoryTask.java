/*
 * Queries an organization's past appointments and delivers them as a list with one Appointment per
 * object in the reply's "list" array. Callers set the filters with addParams before running the
 * request, and entries that are not objects are dropped. Any exception thrown while parsing, not
 * only a JSON error, ends in failure code 2001 with an empty message.
 */
package app.appointment;

import android.content.Context;
import android.text.TextUtils;

import app.model.Appointment;
import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObject;

/**
 * 查询机构历史就诊
 */
public class OrgHistoryTask extends ApiRequest<List<Appointment>> {

    public OrgHistoryTask(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/appointment/org/history");
    }

    /**
     * The argument names and request keys differ: treatDate is sent as "createTime" and createTime
     * as "faceTime". Each is omitted when null or empty, so passing both as null sends only orgId
     * and type.
     */
    public void addParams(String orgId, String treatDate, String createTime) {
        addParam("orgId", orgId);
        if (!TextUtils.isEmpty(treatDate)) {
            addParam("createTime", treatDate);
        }
        if (!TextUtils.isEmpty(createTime)) {
            addParam("faceTime", createTime);
        }
        // type is fixed to the string "0" here, whereas OrgListTask lets the caller choose it.
        addParam("type", "0");
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        try {
            JsonObject result = new JsonObject(resultJson);
            JsonArray jsonList = JsonUtils.getJsonArray(result, "list");
            List<Appointment> dataList = new ArrayList<>();
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JsonObject jsonItem = JsonUtils.getJsonObjectAt(jsonList, i);
                    if (jsonItem != null) {
                        Appointment appointment = new Appointment();
                        // apptType is the only field read as an int. The itemId field is stored as
                        // the appointment number and docName as the doctor name.
                        appointment.setApptType(JsonUtils.getInt(jsonItem, "apptType"));
                        appointment.setTimeLimit(JsonUtils.getString(jsonItem, "timeLimit"));
                        appointment.setPatientCard(JsonUtils.getString(jsonItem, "patientCard"));
                        appointment.setId(JsonUtils.getString(jsonItem, "id"));
                        appointment.setCreateTime(JsonUtils.getString(jsonItem, "createTime"));
                        appointment.setDoctorName(JsonUtils.getString(jsonItem, "docName"));
                        appointment.setPrice(JsonUtils.getString(jsonItem, "price"));
                        appointment.setTreatDate(JsonUtils.getString(jsonItem, "treatDate"));
                        appointment.setDoctorId(JsonUtils.getString(jsonItem, "doctorId"));
                        appointment.setClinicName(JsonUtils.getString(jsonItem, "clinicName"));
                        appointment.setAppointNum(JsonUtils.getString(jsonItem, "itemId"));
                        appointment.setPlace(JsonUtils.getString(jsonItem, "place"));
                        appointment.setDoctorAvatar(JsonUtils.getString(jsonItem, "avatar"));
                        appointment.setFaceTime(JsonUtils.getString(jsonItem, "faceTime"));
                        appointment.setStatus(JsonUtils.getString(jsonItem, "status"));
                        dataList.add(appointment);
                    }
                }
            }
            notifySuccess(msgId, msgInfo, dataList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(msgId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        notifyFailure(msgId, msgInfo, 2001);
    }
}
