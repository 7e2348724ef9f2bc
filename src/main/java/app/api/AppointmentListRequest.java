/*
 * Fetches a patient's appointment list and turns the response into BookHistoryItem objects. The
 * caller picks one of two endpoints when constructing the request and sets filters with
 * putQueryParams. The inherited ApiRequest handling then calls onSuccess or handleFailure, and
 * both report back through notifySuccess or notifyFailure with the caller's tObj and tag.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.BookHistoryItem;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListRequest extends ApiRequest<List<BookHistoryItem>> {

    /**
     * The flag only selects the endpoint path: true requests the "me/list" path and false the
     * "listForDif" path. Both paths share the same parameters and parsing.
     */
    public AppointmentListRequest(final Context context, boolean isMyAppointment) {
        super(context, "ip_port", "api-web/",
                isMyAppointment ? "v47-2/patient/appointment/me/list" : "v47-2/patient/appointment/listForDif");
    }

    /**
     * The two time bounds are added on every call, even when empty, and are sent as createTime and
     * treatTime. apptType and doctorId are sent only when non-empty, so an empty status means no
     * type filter.
     */
    public void putQueryParams(String status, String doctorId, String startTime, String endTime) {
        this.addParam("createTime", startTime);
        this.addParam("treatTime", endTime);
        if (!TextUtils.isEmpty(status)) {
            this.addParam("apptType", status);
        }
        if (!TextUtils.isEmpty(doctorId)) {
            this.addParam("doctorId", doctorId);
        }
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        // Every server-side error is reported with the same code 2001, and errCode and errMsg are
        // not passed on.
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            List<BookHistoryItem> list = new ArrayList<>();
            // An empty root object, or one with no usable "list" array, still ends in success with
            // an empty list rather than a failure.
            if (jsonObj.length() > 0) {
                JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "list");
                if (listArray != null) {
                    BookHistoryItem appointment;
                    JsonObject jsObj;
                    for (int i = 0; i < listArray.length(); i++) {
                        jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                        // Elements for which JsonUtils yields no object are skipped, so the list
                        // can be shorter than the array.
                        if (jsObj != null) {
                            appointment = new BookHistoryItem();
                            appointment.setId(JsonUtils.getString(jsObj, "id"));
                            appointment.setDoctorId(JsonUtils.getString(jsObj, "doctorId"));
                            appointment.setDoctorName(JsonUtils.getString(jsObj, "doctorName"));
                            appointment.setDoctorAvatar(JsonUtils.getString(jsObj, "avatar"));
                            // apptType is read as an int, while status stays a string.
                            appointment.setApptType(JsonUtils.getInt(jsObj, "apptType"));
                            appointment.setPlace(JsonUtils.getString(jsObj, "place"));
                            appointment.setCreateTime(JsonUtils.getString(jsObj, "createTime"));
                            appointment.setTreatTime(JsonUtils.getString(jsObj, "treatTime"));
                            appointment.setTimeRange(JsonUtils.getString(jsObj, "timeRange"));
                            appointment.setStatus(JsonUtils.getString(jsObj, "status"));
                            list.add(appointment);
                        }
                    }
                }
            }

            notifySuccess(tObj, tag, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse failure also reports 2001, but with an empty tag instead of the caller's
            // tag.
            notifyFailure(tObj, "", 2001);
        }
    }
}
