/*
 * Loads a doctor's profile and schedule. addDoctorParams stores the caller's DoctorInfo and sends
 * its clinic and doctor ids. onSuccess then writes the returned profile fields back into that same
 * object. The place and the offline and online schedules go into a new Appointment that is
 * delivered to the listener, with parseTreatDates turning each schedule into days of numbered
 * slots.
 */
package app.appointment;

import android.content.Context;

import app.model.Appointment;
import app.model.DoctorInfo;
import api.ApiRequest;

import com.zenvator.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 查询医生信息
 */
public class DoctorInfoTask extends ApiRequest<Appointment> {

    public DoctorInfoTask(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/appointment/doctor/info");
    }

    /**
     * Shared between addDoctorParams and onSuccess, so it must be set before a successful reply
     * arrives. Otherwise onSuccess dereferences null, and the JsonException catch does not handle
     * that.
     */
    private DoctorInfo doctor;

    public void addDoctorParams(String orgId, String roomId, DoctorInfo doctor) {
        this.doctor = doctor;
        addParam("orgId", orgId);
        addParam("roomId", roomId);
        addParam("clinicId", this.doctor.getClinicId());
        addParam("doctorId", this.doctor.getId());
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        try {
            Appointment appointment = new Appointment();
            JsonObject result = new JsonObject(resultJson);
            // These setters overwrite the caller's DoctorInfo in place. The updated doctor is not
            // part of the Appointment passed to notifySuccess, so callers read it through their
            // own reference.
            doctor.setId(JsonUtils.getString(result, "doctorId"));
            doctor.setName(JsonUtils.getString(result, "docName"));
            doctor.setAvatar(JsonUtils.getString(result, "avatar"));
            doctor.setClinicId(JsonUtils.getString(result, "clinicId"));
            doctor.setClinicName(JsonUtils.getString(result, "clinicName"));
            doctor.setHospitalName(JsonUtils.getString(result, "hosName"));
            doctor.setRoomName(JsonUtils.getString(result, "roomName"));
            doctor.setTitle(JsonUtils.getString(result, "title"));
            doctor.setDescription(JsonUtils.getString(result, "intro"));
            doctor.setExports(JsonUtils.getString(result, "exportDescription"));
            doctor.setAttention(JsonUtils.getString(result, "isAttention"));
            appointment.setPlace(JsonUtils.getString(result, "place"));

            appointment.setOffLineList(parseTreatDates(result, "offlineList"));
            appointment.setOnLineList(parseTreatDates(result, "onlineList"));

            notifySuccess(msgId, msgInfo, appointment);
        } catch (JsonException e) {
            e.printStackTrace();
            notifyFailure(msgId, "", 2001);
        }
    }

    /**
     * Turns one named schedule array into ScheduleDay objects and returns an empty list when the
     * array is missing. Days without a "listDay" array keep their slot array unset.
     */
    private List<Appointment.ScheduleDay> parseTreatDates(JsonObject result, String listName) {
        JsonArray jsonSchedule = JsonUtils.getJsonArray(result, listName);
        List<Appointment.ScheduleDay> resultDays = new ArrayList<>();
        if (jsonSchedule != null) {
            for (int i = 0; i < jsonSchedule.length(); i++) {
                JsonObject jsonDay = JsonUtils.getJsonObjectAt(jsonSchedule, i);
                if (jsonDay != null) {
                    Appointment.ScheduleDay scheduleDay = new Appointment.ScheduleDay();
                    scheduleDay.setTreatDate(JsonUtils.getString(jsonDay, "treatDate"));

                    JsonArray jsonTimeLimit = JsonUtils.getJsonArray(jsonDay, "listDay");
                    if (jsonTimeLimit != null) {
                        // The slot array is sized to the JSON array, so a non-object entry leaves
                        // a null at its index instead of shortening the array.
                        Appointment.ScheduleDay.ScheduleSlot[] daySlots = new Appointment.ScheduleDay.ScheduleSlot[jsonTimeLimit.length()];
                        for (int j = 0; j < jsonTimeLimit.length(); j++) {
                            JsonObject jsonTime = JsonUtils.getJsonObjectAt(jsonTimeLimit, j);
                            if (jsonTime != null) {
                                // Each slot's timeLimit comes from its position, not from the
                                // JSON. For example, the third entry (j = 2) gets "3", even if an
                                // earlier entry was skipped.
                                daySlots[j] = new Appointment.ScheduleDay.ScheduleSlot();
                                daySlots[j].setPrice(JsonUtils.getString(jsonTime, "price"));
                                daySlots[j].setStatus(JsonUtils.getInt(jsonTime, "status", 0));
                                // 时段编号从1开始
                                daySlots[j].setTimeLimit(String.valueOf(j + 1));
                            }
                        }
                        scheduleDay.setDayBeans(daySlots);
                    }
                    resultDays.add(scheduleDay);
                }
            }
        }
        return resultDays;
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        // Only result code IB7A07 maps to 2002. Every other code yields 2001, as does a JSON parse
        // error in onSuccess.
        if ("IB7A07".equals(resultCode)) {
            notifyFailure(msgId, msgInfo, 2002);
        } else {
            notifyFailure(msgId, msgInfo, 2001);
        }
    }
}
