/*
 * Asks the appointment service which doctors are set up for a clinic subject in an institution,
 * optionally narrowed by room and treatment date. It converts each JSON row into a DoctorInfo.
 * putParams builds the query. onSuccess walks the list array and fills one DoctorInfo per object,
 * including its appointment-type integers, then delivers the whole list. handleFailure passes the
 * server message on with code 2001.
 */
package patientapi;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.DoctorInfo;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 查询医生配置信息
 */
public class ClinicDoctorListApi extends ApiRequest<List<DoctorInfo>> {
    /**
     * 查询医生配置信息
     */
    public ClinicDoctorListApi(Context c) {
        super(c, "ip_port", "api-web/", "v47-2/patient/appointment/clinic/room/doctor");
    }

    /**
     * 查询医生配置信息
     *
     * @param orgId     机构ID
     * @param clinicId  诊疗科目ID
     * @param roomId    科室ID
     */
    public void putParams(String orgId, String clinicId, String roomId, String treatDate) {
        // orgId and clinicId are always sent, even when null or empty.
        addParam("orgId", orgId);
        addParam("clinicId", clinicId);
        // roomId and treatDate are optional: a null or empty value leaves the field out of the
        // request entirely rather than sending a blank.
        if(!TextUtils.isEmpty(roomId)){
            addParam("roomId", roomId);
        }
        if(!TextUtils.isEmpty(treatDate)){
            addParam("treatDate", treatDate);
        }
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        // Every failure is reported with code 2001 and the server's own message.
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            // A JsonException anywhere in this block, from the body or from any row, drops the
            // whole list and reports failure 2001 with an empty message.
            JsonObject d = new JsonObject(data);
            List<DoctorInfo> out = new ArrayList<>();
            JsonArray rows = JsonUtils.getJsonArray(d,"list");
            if (rows != null) {
                for (int i = 0, size = rows.length(); i < size; i++) {
                    JsonObject jsonObject = JsonUtils.getJsonObjectAt(rows, i);
                    if(jsonObject != null){
                        DoctorInfo doctorInfo = new DoctorInfo();
                        // The server keys doctorId, docName, relation, hosName and
                        // exportDescription feed id, name, relationType, hospitalName and exports.
                        doctorInfo.setId(JsonUtils.getString(jsonObject, "doctorId"));
                        doctorInfo.setName(JsonUtils.getString(jsonObject, "docName"));
                        doctorInfo.setRelationType(JsonUtils.getString(jsonObject, "relation"));
                        String attention = JsonUtils.getString(jsonObject, "attention");
                        // A missing or empty attention value is stored as "0", so DoctorInfo never
                        // gets null or blank for this field.
                        if(TextUtils.isEmpty(attention)){
                            attention = "0";// 默认为0
                        }
                        doctorInfo.setAttention(attention);
                        doctorInfo.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
                        doctorInfo.setHospitalName(JsonUtils.getString(jsonObject, "hosName"));
                        doctorInfo.setRoomName(JsonUtils.getString(jsonObject, "roomName"));
                        doctorInfo.setTitle(JsonUtils.getString(jsonObject, "title"));
                        doctorInfo.setExports(JsonUtils.getString(jsonObject, "exportDescription"));
                        doctorInfo.setClinicId(JsonUtils.getString(jsonObject, "clinicId"));
                        doctorInfo.setClinicName(JsonUtils.getString(jsonObject, "clinicName"));
                        JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "apptTypeList");
                        // A fresh list is always set, so an absent apptTypeList array gives an
                        // empty list rather than null.
                        List<Integer> apptTypeList = new ArrayList<>();
                        if(jsonArray != null){
                            for(int j=0; j<jsonArray.length(); j++){
                                // Elements are read with getInt in order, e.g. [1, 3] becomes the
                                // list 1, 3.
                                apptTypeList.add(jsonArray.getInt(j));
                            }
                        }
                        doctorInfo.setApptTypeList(apptTypeList);
                        out.add(doctorInfo);
                    }
                }
            }
            notifySuccess(url, msg, out);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
