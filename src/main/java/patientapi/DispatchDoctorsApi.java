/*
 * Lists the doctors of one room in an institution for visit guidance and returns them as AreaItem
 * objects. putParams sets the two ids. onSuccess reads the listDoctor array and maps each doctor
 * to an AreaItem. A JSON failure turns the reply into failure 2001.
 */
package patientapi;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import bean.AreaItem;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 获取科室医生列表
 */
public class DispatchDoctorsApi extends ApiRequest<List<AreaItem>> {
    /**
     * 获取科室医生列表
     */
    public DispatchDoctorsApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/disPatient/findDoctors");
    }

    /**
     * 获取科室医生列表
     *
     * @param orgId  机构ID
     * @param areaId 科室ID
     */
    public void putParams(String orgId, String areaId) {
        addParam("orgId", orgId);
        // The caller's areaId is sent under the server's roomId key.
        addParam("roomId", areaId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            // A body that is not valid JSON is caught below and reported as failure 2001 with an
            // empty message.
            JsonObject d = new JsonObject(data);
            List<AreaItem> out = new ArrayList<>();
            // A missing listDoctor array gives an empty list, reported as success.
            JsonArray rows = JsonUtils.getJsonArray(d, "listDoctor");
            if (rows != null) {
                for (int i = 0, size = rows.length(); i < size; i++) {
                    JsonObject jsonObject = JsonUtils.getJsonObjectAt(rows, i);
                    if (jsonObject != null) {
                        AreaItem areaItem = new AreaItem();
                        // doctorId goes into areaId and doctorName into areaName; no other doctor
                        // field is kept.
                        areaItem.setAreaId(JsonUtils.getString(jsonObject, "doctorId"));
                        areaItem.setAreaName(JsonUtils.getString(jsonObject, "doctorName"));
                        out.add(areaItem);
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
