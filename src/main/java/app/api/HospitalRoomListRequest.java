/*
 * Lists the rooms of one hospital. putHospitalId sets the query, and onSuccess turns each object
 * in the reply's list array into a RoomItem with org ID, status, name and short name.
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

public class HospitalRoomListRequest extends ApiRequest<List<RoomItem>> {

    public HospitalRoomListRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/findRoomByHospital");
    }

    public void putHospitalId(String hospitalId) {
        addParam("hospitalId", hospitalId);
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
            // A missing list array yields an empty list, which is still reported as success.
            if (roomArr != null) {
                for (int i = 0; i < roomArr.length(); i++) {
                    JsonObject myOrder = JsonUtils.getJsonObjectAt(roomArr, i);
                    // Entries that are not JSON objects are skipped, so the result can be shorter
                    // than the array.
                    if (myOrder != null) {
                        RoomItem roomItem = new RoomItem();
                        roomItem.setRoomOrgId(JsonUtils.getString(myOrder, "roomOrgId"));
                        roomItem.setStatus(JsonUtils.getString(myOrder, "status"));
                        roomItem.setRoomOrgName(JsonUtils.getString(myOrder, "roomOrgName"));
                        roomItem.setShortName(JsonUtils.getString(myOrder,"shortName"));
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
