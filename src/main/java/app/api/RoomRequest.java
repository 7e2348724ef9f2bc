/*
 * Fetches a room list with no parameters of its own. It maps each object in the reply's list array
 * to a RoomItem holding room name, hospital ID and room ID.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;
import app.model2.RoomItem;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RoomRequest extends ApiRequest<List<RoomItem>> {

    public RoomRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/room");
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            JsonObject result = new JsonObject(msg);
            List<RoomItem> list = new ArrayList<>();
            JsonArray roomArr = JsonUtils.getJsonArray(result, "list");
            // A reply with no list array gives an empty list, which is still reported as success.
            if (roomArr != null) {
                for (int i = 0; i < roomArr.length(); i++) {
                    JsonObject myOrder = JsonUtils.getJsonObjectAt(roomArr, i);
                    // Non-object entries are skipped without failing the whole list.
                    if (myOrder != null) {
                        RoomItem roomItem = new RoomItem();
                        roomItem.setRoomName(JsonUtils.getString(myOrder, "roomName"));
                        roomItem.setHospitalId(JsonUtils.getString(myOrder, "hospitalId"));
                        roomItem.setRoomId(JsonUtils.getString(myOrder, "roomId"));
                        list.add(roomItem);
                    }
                }
            }
            notifySuccess(tag, url, list);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
