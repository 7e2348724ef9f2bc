/*
 * Requests the detail of one appointment record and turns its "recordDetail" object into a bean
 * chosen by the apptType field. Types 1, 2 and 3 produce an Appointment and type 0 produces an
 * MzBean. Any other type, a missing "recordDetail" or a parse error ends in notifyFailure with
 * code 2001 and an empty message. The caller sets the record id with setRecordId before the
 * request goes out, and because the result type is Serializable the listener has to check which of
 * the two beans it received.
 */
package patient.request;

import android.content.Context;

import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.io.Serializable;

import app.model.Appointment;
import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

public class AppointmentDetailRequest extends ApiRequest<Serializable> {

    public AppointmentDetailRequest(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/appointment/me/recordDetail");
    }

    /**
     * Adds the record id under the key "id", the only parameter this class adds to the request.
     */
    public void setRecordId(String recordId) {
        addParam("id", recordId);
    }

    @Override
    protected void handleFailure(String url, String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        try {
            JsonObject json = new JsonObject(data);
            // The fields sit one level down under "recordDetail"; a null here means that object is
            // absent, and it is reported as a failure rather than passed on as an empty bean.
            json = JsonUtils.getJsonObject(json, "recordDetail");
            if (json == null) {
                notifyFailure(tag, "", 2001);
                return;
            }
            int apptType = JsonUtils.getInt(json, "apptType");
            // Types 1 to 3 share one layout and one bean; the JSON keys and setters differ in
            // places, for example "itemId" lands in appointNum and "timeRange" in timeLimit.
            if (apptType == 1 || apptType == 2 || apptType == 3) {
                Appointment object = new Appointment();
                object.setApptType(apptType);
                object.setPatientCard(JsonUtils.getString(json, "cardId"));
                object.setDoctorName(JsonUtils.getString(json, "docName"));
                object.setTimeLimit(JsonUtils.getString(json, "timeRange"));
                object.setAppointNum(JsonUtils.getString(json, "itemId"));
                //具体那条记录的id
                object.setId(JsonUtils.getString(json, "id"));
                object.setPatientId(JsonUtils.getString(json, "patientId"));
                object.setPatientName(JsonUtils.getString(json, "patientName"));
                object.setPrice(JsonUtils.getString(json, "price"));
                object.setDoctorId(JsonUtils.getString(json, "doctorId"));
                object.setDoctorAvatar(JsonUtils.getString(json, "docAvatar"));
                object.setTreatDate(JsonUtils.getString(json, "treatTime"));
                object.setPlace(JsonUtils.getString(json, "place"));
                object.setClinicName(JsonUtils.getString(json, "clinicName"));
                object.setRoomName(JsonUtils.getString(json, "roomName"));
                object.setOrgId(JsonUtils.getString(json, "orgId"));
                object.setOrgName(JsonUtils.getString(json, "orgName"));
                object.setIsHis(JsonUtils.getString(json, "isHis"));
                object.setIsCancel(JsonUtils.getString(json, "isCancel"));
                object.setStatus(JsonUtils.getString(json, "status"));
                object.setCancelRegisterExp(JsonUtils.getString(json, "cancelRegisterExp"));
                object.setSeqNumber(JsonUtils.getString(json, "seqNumber"));
                object.setImid(JsonUtils.getString(json, "IMID"));
                object.setConsultStartTime(JsonUtils.getString(json, "consultStartTime"));
                object.setConsultEndTime(JsonUtils.getString(json, "consultEndTime"));
                notifySuccess(tag, msg, object);
            } else if (apptType == 0) {
                MzBean mzBean = new MzBean();
                mzBean.setMzId(JsonUtils.getString(json, "id"));
                mzBean.setPcard(JsonUtils.getString(json, "cardId"));
                //医生姓名
                mzBean.setDoctorName(JsonUtils.getString(json, "docName"));
                String timeLimit = JsonUtils.getString(json, "timeRange");
                // timeRange "0" maps to isHour "1", anything else to "0"
                if ("0".equals(timeLimit)) {
                    mzBean.setIsHour("1");
                } else {
                    mzBean.setIsHour("0");
                }
                mzBean.setRemark(JsonUtils.getString(json, "remark"));
                mzBean.setDoctorId(JsonUtils.getString(json, "doctorId"));
                mzBean.setPatientName(JsonUtils.getString(json, "patientName"));
                mzBean.setFriendName(JsonUtils.getString(json, "familyName"));
                mzBean.setFaceTime(JsonUtils.getString(json, "treatTime"));
                mzBean.setAddress(JsonUtils.getString(json, "place"));
                mzBean.setTel(JsonUtils.getString(json, "mobile"));
                notifySuccess(tag, msg, mzBean);
            } else {
                // An apptType such as 4 or -1 falls through to here and fails with an empty
                // message, so the server's msg is not passed on.
                notifyFailure(tag, "", 2001);
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Malformed data fails with the same code and empty message as an unknown type, so the
            // listener cannot tell the two apart.
            notifyFailure(tag, "", 2001);
        }
    }
}
