/*
 * Fetches the clinics of an organization together with each clinic's rooms and delivers them as a
 * two-level list of Clinic objects, each carrying a list of RoomItem. Unlike ClinicListTask it
 * returns the list directly, with no extra map fields, and it calls a different API version path.
 * Any JsonException or server failure is reported with code 2001.
 */
package app.appointment;

import android.content.Context;

import app.model2.RoomItem;
import app.model.Clinic;
import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 查询门诊科室及其诊室
 */
public class ClinicRoomTask extends ApiRequest<List<Clinic>> {

    public ClinicRoomTask(Context context) {
        super(context, "ip_port", "api-web/", "v45/patient/appointment/clinicRoom");
    }

    public void addParams(String orgId, String type) {
        addParam("orgId", orgId);
        addParam("type", type);
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        try {
            JsonObject result = new JsonObject(resultJson);
            List<Clinic> dataList = new ArrayList<>();

            // The top-level array is read from "clinicList", not "list". When it is absent, the
            // callback still succeeds with an empty list.
            JsonArray jsonList = JsonUtils.getJsonArray(result, "clinicList");
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JsonObject json = JsonUtils.getJsonObjectAt(jsonList, i);
                    if (json != null) {
                        Clinic clinic = new Clinic();
                        clinic.setClinicId(JsonUtils.getString(json, "clinicId"));
                        clinic.setClinicName(JsonUtils.getString(json, "clinicName"));

                        List<RoomItem> roomList = new ArrayList<>();
                        // A fresh room list is built for every clinic and always assigned, so a
                        // clinic with no "roomList" gets an empty list rather than null. For
                        // example, two clinics where only the first has three rooms give room list
                        // sizes 3 and 0.
                        JsonArray jsonRoomList = JsonUtils.getJsonArray(json, "roomList");
                        if (jsonRoomList != null) {
                            for (int j = 0; j < jsonRoomList.length(); j++) {
                                JsonObject jsonRoom = JsonUtils.getJsonObjectAt(jsonRoomList, j);
                                if (jsonRoom != null) {
                                    RoomItem item = new RoomItem();
                                    item.setRoomOrgId(JsonUtils.getString(jsonRoom, "roomOrgId"));
                                    item.setRoomOrgName(JsonUtils.getString(jsonRoom, "roomOrgName"));
                                    roomList.add(item);
                                }
                            }
                        }
                        clinic.setRoomList(roomList);

                        dataList.add(clinic);
                    }
                }
            }
            notifySuccess(msgId, msgInfo, dataList);
        } catch (JsonException e) {
            // On a parse error the server's msgInfo is dropped and the listener receives an empty
            // message.
            Logger.printStackTrace(e);
            notifyFailure(msgId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        notifyFailure(msgId, msgInfo, 2001);
    }
}
