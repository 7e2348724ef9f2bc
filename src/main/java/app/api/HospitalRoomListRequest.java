package app.api;

import android.content.Context;

import base.ApiRequest;
import app.model2.RoomItem;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import wa.a_2;
import wa.c_2;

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
    protected void onError(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            c_2 result = new c_2(msg);
            List<RoomItem> list = new ArrayList<>();
            a_2 roomArr = JsonUtils.getJsonArray(result, "list");
            if (roomArr != null) {
                for (int i = 0; i < roomArr.k(); i++) {
                    c_2 myOrder = JsonUtils.getJsonObjectAt(roomArr, i);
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
