/*
 * Runs the patient search and splits the response into up to four typed lists: doctors,
 * organisations, ICD entries and articles. search sets the keyword and an optional orgId before
 * the request runs. onSuccess puts each list into one map under doctorList, orgList, icdList and
 * articleList and sends the map to listeners. Body parse errors become a failure with code 2001
 * and an empty result code.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.model2.Article;
import app.model2.Icd;
import app.model.DoctorInfo;
import app.model.Institution;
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
 * 患者搜索首页
 */
public class PatientSearchIndex extends ApiRequest<Map<String, Object>> {

    public PatientSearchIndex(Context context) {
        super(context, "ip_port", "api-web/", "v32/patient/search/searchIndex");
    }

    public void search(String orgId, String keyWord){
        // orgId is added only when it is non-empty, while keyWords is added without any check.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
        addParam("keyWords", keyWord);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject json = new JsonObject(jsonStr);
            // A key is put only when its array is present. A response without an org array
            // therefore gives a map with no orgList entry, while a present but empty array gives
            // an empty list.
            Map<String, Object> dataMap = new HashMap<>();
            JsonArray doctorArray = JsonUtils.getJsonArray(json, "doctor");
            if (doctorArray != null) {
                List<DoctorInfo> doctorList = new ArrayList<>();
                for (int i = 0; i < doctorArray.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(doctorArray, i);
                    // Null elements are skipped in each of the four loops, so a list can be
                    // shorter than its source array.
                    if (obj == null) {
                        continue;
                    }
                    DoctorInfo doctorInfo = new DoctorInfo();
                    doctorInfo.setId(JsonUtils.getString(obj, "doctorId"));
                    doctorInfo.setName(JsonUtils.getString(obj, "doctorName"));
                    doctorInfo.setRelationType(JsonUtils.getString(obj, "relation"));
                    String att = JsonUtils.getString(obj, "attention");
                    // Empty attention values are stored as "0", the same default the other doctor
                    // lists use.
                    if (TextUtils.isEmpty(att)) {
                        doctorInfo.setAttention("0");
                    } else {
                        doctorInfo.setAttention(att);
                    }
                    doctorInfo.setAvatar(JsonUtils.getString(obj, "avatar"));
                    doctorInfo.setHospitalName(JsonUtils.getString(obj, "hospitalName"));
                    doctorInfo.setRoomName(JsonUtils.getString(obj, "roomName"));
                    // Doctor entries here use title and exportDescription, not the doctorTitle and
                    // doctorExports keys of the attention and room lists.
                    doctorInfo.setTitle(JsonUtils.getString(obj, "title"));
                    doctorInfo.setExports(JsonUtils.getString(obj, "exportDescription"));
                    doctorInfo.setGroupName(JsonUtils.getString(obj, "abbreviation"));
                    doctorList.add(doctorInfo);
                }
                dataMap.put("doctorList", doctorList);
            }
            JsonArray orgArray = JsonUtils.getJsonArray(json, "org");
            if (orgArray != null) {
                List<Institution> orgList = new ArrayList<>();
                for (int i = 0; i < orgArray.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(orgArray, i);
                    if (obj == null) {
                        continue;
                    }
                    Institution institution = new Institution();
                    // Organisation fields come from the org-prefixed keys, and orgType is kept as
                    // a string.
                    institution.setId(JsonUtils.getString(obj, "orgId"));
                    institution.setFullName(JsonUtils.getString(obj, "orgFullName"));
                    institution.setShortName(JsonUtils.getString(obj, "orgShortName"));
                    institution.setOrgLogo(JsonUtils.getString(obj, "orgLogo"));
                    institution.setType(JsonUtils.getString(obj, "orgType"));
                    orgList.add(institution);
                }
                dataMap.put("orgList", orgList);
            }
            JsonArray icdArray = JsonUtils.getJsonArray(json, "icd");
            if (icdArray != null) {
                List<Icd> icdList = new ArrayList<>();
                for (int i = 0; i < icdArray.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(icdArray, i);
                    if (obj == null) {
                        continue;
                    }
                    Icd icd = new Icd();
                    // ICD entries keep only their id and name.
                    icd.setIcdId(JsonUtils.getString(obj, "icdId"));
                    icd.setIcdName(JsonUtils.getString(obj, "icdName"));
                    icdList.add(icd);
                }
                dataMap.put("icdList", icdList);
            }
            JsonArray articleArray = JsonUtils.getJsonArray(json, "article");
            if (articleArray != null) {
                List<Article> articleList = new ArrayList<>();
                for (int i = 0; i < articleArray.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(articleArray, i);
                    if (obj == null) {
                        continue;
                    }
                    Article article = new Article();
                    article.setTitlePicture(JsonUtils.getString(obj, "picture"));
                    article.setDate(JsonUtils.getString(obj, "time"));
                    // reading and type are read as integers, while time is stored as a string
                    // through setDate.
                    article.setReadCount(JsonUtils.getInt(obj, "reading"));
                    article.setTitle(JsonUtils.getString(obj, "title"));
                    article.setArticleId(JsonUtils.getString(obj, "articlelId"));
                    article.setType(JsonUtils.getInt(obj, "type"));
                    articleList.add(article);
                }
                dataMap.put("articleList", articleList);
            }
            // The map is empty if none of the four arrays is present, and it is still delivered as
            // a success.
            notifySuccess(method, resultCode, dataMap);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
