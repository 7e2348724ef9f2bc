/*
 * Loads the doctors a patient can ask for help, split into online and offline groups, together
 * with a contact number and a service text. The constructor picks the endpoint from the consult
 * type, and filterByOrg can narrow the results by organisation. onSuccess packs everything into
 * one map with the keys tel, serviceExp, onList and offList. buildDoctor serves both lists, so the
 * two groups differ only in their online flag.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.model.DoctorInfo;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求救助医生列表
 */
public class HelpDoctorList extends ApiRequest<Map<String, Object>> {

    public HelpDoctorList(Context context, int consultType) {
        // Only consultType 5 selects the guide endpoint. For example, 5 gives
        // v35/patient/guide/doctorList, while any other value, such as 1, gives
        // v35/patient/help/doctorList.
        super(context, "ip_port", "api-web/", consultType == 5 ? "v35/patient/guide/doctorList" : "v35/patient/help/doctorList");
    }

    public void filterByOrg(String orgId){
        // An empty or null orgId adds no parameter, so the server receives no organisation filter.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject jsonObject = new JsonObject(jsonStr);
            Map<String, Object> jsonMap = new HashMap<>();
            // tel and serviceExp are both read from the nested funInfo object, not from the top
            // level of the response.
            JsonObject funInfo = JsonUtils.getJsonObject(jsonObject, "funInfo");
            jsonMap.put("tel", JsonUtils.getString(funInfo, "tel"));
            jsonMap.put("serviceExp", JsonUtils.getString(funInfo,"serviceExp"));

            List<DoctorInfo> onList = new ArrayList<>();
            JsonArray jArray = JsonUtils.getJsonArray(jsonObject, "onList");
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    onList.add(buildDoctor(jObj, true));
                }
            }
            // onList and offList are always put in the map, as empty lists when their arrays are
            // absent, so readers can use them without checking for the key.
            jsonMap.put("onList", onList);
            List<DoctorInfo> offList  = new ArrayList<>();
            jArray = JsonUtils.getJsonArray(jsonObject, "offList");
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    offList.add(buildDoctor(jObj, false));
                }
            }
            jsonMap.put("offList", offList);

            notifySuccess(method, resultCode, jsonMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }

    /**
     * Maps one doctor entry to a DoctorInfo. flag becomes the online state: true for onList
     * entries and false for offList entries. Its keys, such as docName, titleName and
     * exportDescription, differ from those the attention and room doctor lists read.
     */
    private DoctorInfo buildDoctor(JsonObject jObj, boolean flag) {
        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.setId(JsonUtils.getString(jObj, "doctorId"));
        doctorInfo.setName(JsonUtils.getString(jObj, "docName"));
        doctorInfo.setAvatar(JsonUtils.getString(jObj, "avatar"));
        doctorInfo.setHospitalName(JsonUtils.getString(jObj, "hospitalName"));
        doctorInfo.setRoomId(JsonUtils.getString(jObj, "roomId"));
        doctorInfo.setRoomName(JsonUtils.getString(jObj, "roomName"));
        doctorInfo.setTitle(JsonUtils.getString(jObj, "titleName"));
        doctorInfo.setExports(JsonUtils.getString(jObj, "exportDescription"));
        doctorInfo.setImid(JsonUtils.getString(jObj, "IMID"));
        doctorInfo.setProvince(JsonUtils.getString(jObj,"provinceName"));
        doctorInfo.setCity(JsonUtils.getString(jObj,"cityName"));
        doctorInfo.setOnline(flag);
        return doctorInfo;
    }
}
