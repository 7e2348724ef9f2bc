/*
 * Requests the patient home page and unpacks the reply into a map with up to five sections: banner
 * images, a recommended organization, articles, recommended doctors and a doctor list. The
 * constructor fills the only parameter, homeId, from getHomeInfo(), so the request is ready to
 * send as soon as it is built. onSuccess parses each section on its own and adds its key only when
 * that section was found, so consumers must expect any key to be missing. Any JsonException
 * discards the whole map and reports failure with code 2001.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.model2.Article;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.BannerImage;
import app.model.DoctorInfo;
import app.model.OrgInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientHomePageRequest
        extends ApiRequest<Map<String, Object>> {
    /**
     * 接口名称v42/patient/homepage/patientHomePage
     */
    public PatientHomePageRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v42/patient/homepage/patientHomePage");
        String homeId = getHomeInfo().getHomeId();
        // A null or empty homeId becomes "0", so the parameter is always sent with a value.
        if (TextUtils.isEmpty(homeId)) {
            homeId = "0";
        }
        addParam("homeId", homeId);
    }

    @Override
    protected void handleFailure(String s, String s1, String s2, String s3) {
        // s2 and s3 sit where errorNo and errorMsg sit in onSuccess and are passed on unchanged
        // with code 2001.
        notifyFailure(s2, s3, 2001);
    }

    @Override
    protected void onSuccess(String s, String s1, String errorNo, String errorMsg) {
        try {
            JsonObject json = new JsonObject(s1);

            Map<String, Object> map = new HashMap<String, Object>();
            // imgList is added whenever the reply has the field, even when getJsonArray gives
            // null, in which case its value is an empty list.
            if (json.has("imgList")) {
                List<BannerImage> list = new ArrayList<BannerImage>();
                JsonArray array = JsonUtils.getJsonArray(json, "imgList");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                        if (item != null) {
                            BannerImage image = new BannerImage();
                            image.setSort(JsonUtils.getString(item, "sort"));
                            image.setImgLink(JsonUtils.getString(item, "imgLink"));
                            image.setLoopImg(JsonUtils.getString(item, "loopImg"));
                            image.setTargetId(JsonUtils.getString(item, "targetId"));
                            image.setTargetType(JsonUtils.getString(item, "targetType"));
                            image.setTargetName(JsonUtils.getString(item, "targetName"));
                            list.add(image);
                        }
                    }
                }
                map.put("imgList", list);
            }
            if (json.has("recommendOrg")) {
                JsonObject recommendOrg = JsonUtils.getJsonObject(json, "recommendOrg");
                // recommendOrg is put only when the field exists and getJsonObject gives a
                // non-null object; otherwise the key is absent from the map.
                if (recommendOrg != null) {
                    OrgInfo orgInfo = new OrgInfo();
                    orgInfo.setOrgId(JsonUtils.getString(recommendOrg, "orgId"));
                    orgInfo.setOrgShortName(JsonUtils.getString(recommendOrg, "orgShortName"));
                    orgInfo.setOrgLogo(JsonUtils.getString(recommendOrg, "orgLogo"));
                    JsonArray orgService = JsonUtils.getJsonArray(recommendOrg, "orgService");
                    if (orgService != null) {
                        // The array is sized from the JSON length and filled by position, and when
                        // orgService is null setOrgService is never called. getString is called on
                        // the array itself, so a JsonException from any entry aborts the whole
                        // response.
                        String[] services = new String[orgService.length()];
                        for (int i = 0; i < orgService.length(); ++i) {
                            services[i] = orgService.getString(i);
                        }
                        orgInfo.setOrgService(services);
                    }
                    orgInfo.setOrgLevel(JsonUtils.getString(recommendOrg, "orgLevel"));
                    map.put("recommendOrg", orgInfo);
                }

            }
            // From here on, array is reused for each list section, and each key is added only when
            // its array is non-null, unlike imgList, which needs only the field to exist.
            JsonArray array = JsonUtils.getJsonArray(json, "articleList");
            if (array != null) {
                List<Article> list = new ArrayList<Article>();
                for (int i = 0; i < array.length(); ++i) {
                    JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                    if (item != null) {
                        Article info = new Article();
                        info.setTitlePicture(JsonUtils.getString(item, "picture"));
                        info.setArticleId(JsonUtils.getString(item, "id"));
                        info.setDate(JsonUtils.getString(item, "time"));
                        info.setReadCount(JsonUtils.getInt(item, "reading"));
                        info.setTitle(JsonUtils.getString(item, "title"));
                        info.setType(JsonUtils.getInt(item, "type"));

                        list.add(info);
                    }
                }
                map.put("articleList", list);
            }

            array = JsonUtils.getJsonArray(json, "recommendDoc");
            if (array != null) {
                List<DoctorInfo> list = new ArrayList<DoctorInfo>();
                for (int i = 0; i < array.length(); ++i) {
                    JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                    if (item != null) {
                        DoctorInfo doctor = new DoctorInfo();
                        // Recommended doctors carry display fields only; relation, attention and
                        // online status are not read for this section.
                        doctor.setTitle(JsonUtils.getString(item, "title"));
                        doctor.setId(JsonUtils.getString(item, "doctorId"));
                        doctor.setRoomName(JsonUtils.getString(item, "roomName"));
                        doctor.setHospitalName(JsonUtils.getString(item, "hospitalName"));
                        doctor.setAvatar(JsonUtils.getString(item, "avatar"));
                        doctor.setName(JsonUtils.getString(item, "doctorName"));

                        list.add(doctor);
                    }
                }
                map.put("recommendDoc", list);
            }

            array = JsonUtils.getJsonArray(json, "doctorList");
            if (array != null) {
                List<DoctorInfo> list = new ArrayList<DoctorInfo>();
                for (int i = 0; i < array.length(); ++i) {
                    JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                    if (item != null) {
                        DoctorInfo doctor = new DoctorInfo();
                        doctor.setId(JsonUtils.getString(item, "doctorId"));
                        doctor.setRelationType(JsonUtils.getString(item, "relation"));
                        doctor.setName(JsonUtils.getString(item, "doctorName"));
                        doctor.setAvatar(JsonUtils.getString(item, "avatar"));
                        // Unlike OrgDoctorListRequest, an empty attention is passed through as it
                        // is here rather than defaulted to "0".
                        doctor.setAttention(JsonUtils.getString(item,"attention"));
                        // Online is true only for the exact string "1"; "0", an empty string or
                        // null all give false.
                        doctor.setOnline("1".equals(JsonUtils.getString(item,"isOnline")));
                        list.add(doctor);
                    }
                }
                map.put("doctorList", list);
            }
            notifySuccess(errorNo, errorMsg, map);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On a parse failure errorMsg is dropped and only errorNo reaches the listener.
            notifyFailure(errorNo, "", 2001);
        }
    }
}
