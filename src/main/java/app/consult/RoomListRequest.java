/*
 * Loads the rooms of one organisation and turns each object in the response's "list" array into a
 * RoomItem holding the room id and name. A missing array gives an empty list. Any exception during
 * parsing, and any server failure, is reported as 2001.
 */
package app.consult;

import android.content.Context;

import app.model2.RoomItem;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObject;

/**
 * 获取房间列表
 */
public class RoomListRequest extends ApiRequest<List<RoomItem>> {

    public RoomListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v38/patient/disSrv/roomList");
    }

    public void putParams(String orgId) {
        addParam("orgId", orgId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(json);
            List<RoomItem> list = new ArrayList<>();
            // The array key here is "list", unlike the doctor requests, which read "listDoctor".
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject objInfo = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (objInfo != null) {
                        RoomItem roomOrg = new RoomItem();
                        // Only "roomId" and "roomName" are kept from each entry, stored through
                        // the roomOrg setters.
                        roomOrg.setRoomOrgId(JsonUtils.getString(objInfo,"roomId"));
                        roomOrg.setRoomOrgName(JsonUtils.getString(objInfo,"roomName"));
                        list.add(roomOrg);
                    }
                }
            }
            notifySuccess(requestId, tag, list);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
