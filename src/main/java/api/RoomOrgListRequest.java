/*
 * Posts an orgId to the room-organization list endpoint and turns the reply's data object into a
 * list of RoomItem, one per non-null entry of its "list" array. In the base class's main-family
 * order, the msg parameter holds the data, tag holds the systime and url holds the server message.
 */
package api;

import android.content.Context;

import app.model2.RoomItem;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构的科室列表（科室为机构时 status 为 1）
 */
public class RoomOrgListRequest extends ApiRequest<List<RoomItem>> {

    public RoomOrgListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v35/patient/roomOrgList");
    }

    public void setOrgId(String orgId) {
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            // A missing "list" gives an empty list, not a failure. Data that cannot be parsed
            // lands in the catch and is reported as failure 2001 with an empty message.
            JsonObject result = new JsonObject(msg);
            List<RoomItem> list = new ArrayList<>();
            JsonArray roomArr = JsonUtils.getJsonArray(result, "list");
            if (roomArr != null) {
                for (int i = 0; i < roomArr.length(); i++) {
                    JsonObject roomJson = JsonUtils.getJsonObjectAt(roomArr, i);
                    if (roomJson != null) {
                        RoomItem roomItem = new RoomItem();
                        roomItem.setRoomOrgId(JsonUtils.getString(roomJson, "roomOrgId"));
                        roomItem.setStatus(JsonUtils.getString(roomJson, "status"));
                        roomItem.setRoomOrgName(JsonUtils.getString(roomJson, "roomOrgName"));
                        roomItem.setShortName(JsonUtils.getString(roomJson, "shortName"));
                        list.add(roomItem);
                    }
                }
            }
            // Success reports the systime and the server message as code and message, with the
            // parsed list as result.
            notifySuccess(tag, url, list);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
