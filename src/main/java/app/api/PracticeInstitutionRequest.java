/*
 * Requests a doctor's practice institutions and returns a map with one primary entry under
 * firstPractice and a list of further entries under otherPractice. Each entry is a DeptLevel with
 * first- and second-level names and ids, read with the same four keys in both parts. The doctor id
 * is set through putDoctorId before sending, and results and errors flow through notifySuccess and
 * notifyFailure as in the other requests.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DeptLevel;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执业机构请求
 */
public class PracticeInstitutionRequest extends ApiRequest<Map<String, Object>> {
    public PracticeInstitutionRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/myinfo/prainstitutions");
    }

    public void putDoctorId(String doctorId) {
        // A null or empty id adds no parameter at all, so the request then goes out without
        // doctorId.
        if (!TextUtils.isEmpty(doctorId))
            addParam("doctorId", doctorId);
    }

    @Override
    protected void handleFailure(String s, String s1, String s2, String s3) {
        notifyFailure(s2, s3, 2001);
    }

    @Override
    protected void onSuccess(String s, String s1, String errorNo, String errorMsg) {
        try {
            Map<String, Object> retMap = new HashMap<String, Object>();
            JsonObject jsonObject = new JsonObject(s1);
            // firstPractice is always created and put into the map, whatever getJsonObject gives
            // for this key.
            JsonObject jsonFirst = JsonUtils.getJsonObject(jsonObject,
                    "firstPractice");
            DeptLevel firstPractice = new DeptLevel();
            firstPractice.setSecLevelName(JsonUtils.getString(jsonFirst,
                    "secLevelName"));
            firstPractice.setOneLevelName(JsonUtils.getString(jsonFirst,
                    "oneLevelName"));
            firstPractice.setOneLevelId(JsonUtils.getString(jsonFirst,
                    "oneLevelId"));
            firstPractice.setSecLevelId(JsonUtils.getString(jsonFirst,
                    "secLevelId"));

            retMap.put("firstPractice", firstPractice);

            // otherPractice is always present in the map, and it stays empty when getJsonArray
            // gives null or no entry yields an object.
            List<DeptLevel> otherPractice = new ArrayList<DeptLevel>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject,
                    "otherPractice");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (item != null) {
                        DeptLevel deptLevel = new DeptLevel();
                        deptLevel.setSecLevelName(JsonUtils.getString(item,
                                "secLevelName"));
                        deptLevel.setOneLevelName(JsonUtils.getString(item,
                                "oneLevelName"));
                        deptLevel.setOneLevelId(JsonUtils.getString(item,
                                "oneLevelId"));
                        deptLevel.setSecLevelId(JsonUtils.getString(item,
                                "secLevelId"));
                        otherPractice.add(deptLevel);
                    }
                }
            }
            retMap.put("otherPractice", otherPractice);

            notifySuccess(errorNo, errorMsg, retMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On a parse failure the error number is kept but the message is emptied.
            notifyFailure(errorNo, "", 2001);
        }
    }
}
