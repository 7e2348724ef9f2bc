/*
 * Fetches the patient's ongoing referrals and parses them into ReferralMessage beans. parseList
 * reads the response's list array and calls parseReferral for each object. parseList is
 * package-private so TieredMedicalHistoryRequest can reuse it, and parseReferral is public for
 * callers that hold a single referral object. onSuccess reports the parsed list, and an unreadable
 * response or a server failure goes to notifyFailure with 2001.
 */
package referral;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequest;
import app.model.ReferralMessage;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 我的分级诊疗（进行中的转诊单）
 */
public class TieredMedicalListRequest extends ApiRequest<List<ReferralMessage>> {

    public TieredMedicalListRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/referral/list");
    }

    /**
     * 转诊单列表
     */
    static List<ReferralMessage> parseList(String json) throws JsonException {
        // Throws JsonException when the text does not parse as a JSON object. A missing list array
        // gives an empty list, and entries for which getJsonObjectAt returns null are skipped, so
        // the result is never null.
        List<ReferralMessage> list = new ArrayList<>();
        JsonArray jsonArray = JsonUtils.getJsonArray(new JsonObject(json), "list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObject objInfo = JsonUtils.getJsonObjectAt(jsonArray, i);
                if (objInfo != null) {
                    list.add(parseReferral(objInfo));
                }
            }
        }
        return list;
    }

    /**
     * 转诊单
     */
    public static ReferralMessage parseReferral(JsonObject objInfo) {
        // Copies each field as a string from the key of the same name; status is the one
        // exception, since it is computed rather than read.
        ReferralMessage bean = new ReferralMessage();
        bean.setRefId(JsonUtils.getString(objInfo, "refId"));
        bean.setMsgCode(JsonUtils.getString(objInfo, "msgCode"));
        // The status is derived from msgCode, so this line has to stay after setMsgCode; moved
        // earlier, it would read a msgCode that is not yet set.
        bean.setStatus(ReferralMessage.getStatusByMsgCode(bean.getMsgCode()));
        bean.setMsgDesc(JsonUtils.getString(objInfo, "msgDesc"));
        bean.setCurDesc(JsonUtils.getString(objInfo, "curDesc"));
        bean.setCurTime(JsonUtils.getString(objInfo, "curTime"));
        bean.setCreateTime(JsonUtils.getString(objInfo, "createTime"));
        bean.setRecOrgId(JsonUtils.getString(objInfo, "recOrgId"));
        bean.setRecOrgShortName(JsonUtils.getString(objInfo, "recOrgShortName"));
        bean.setRecOrgLogo(JsonUtils.getString(objInfo, "recOrgLogo"));
        bean.setRecRoomName(JsonUtils.getString(objInfo, "recRoomName"));
        bean.setRecBookTypeValue(JsonUtils.getString(objInfo, "recBookTypeValue"));
        bean.setSugRoomName(JsonUtils.getString(objInfo, "sugRoomName"));
        bean.setIntBookTypeValue(JsonUtils.getString(objInfo, "intBookTypeValue"));
        bean.setTraOrgShortName(JsonUtils.getString(objInfo, "traOrgShortName"));
        bean.setRefDoctorId(JsonUtils.getString(objInfo, "refDoctorId"));
        bean.setRefDoctorName(JsonUtils.getString(objInfo, "refDoctorName"));
        bean.setRefExplain(JsonUtils.getString(objInfo, "refExplain"));
        bean.setIdentityCard(JsonUtils.getString(objInfo, "identityCard"));
        bean.setPatientCard(JsonUtils.getString(objInfo, "patientCard"));
        bean.setBookTime(JsonUtils.getString(objInfo, "bookTime"));
        bean.setIsHour(JsonUtils.getString(objInfo, "isHour"));
        bean.setRecSuggest(JsonUtils.getString(objInfo, "recSuggest"));
        bean.setRecDoctorId(JsonUtils.getString(objInfo, "recDoctorId"));
        bean.setRecDoctorName(JsonUtils.getString(objInfo, "recDoctorName"));
        bean.setAttDoctorId(JsonUtils.getString(objInfo, "attDoctorId"));
        bean.setAttDoctorName(JsonUtils.getString(objInfo, "attDoctorName"));
        bean.setTubDoctorId(JsonUtils.getString(objInfo, "tubDoctorId"));
        bean.setTubDoctorName(JsonUtils.getString(objInfo, "tubDoctorName"));
        bean.setMedCode(JsonUtils.getString(objInfo, "medCode"));
        return bean;
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            notifySuccess(requestId, tag, parseList(json));
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // On a parse error the second argument is emptied, unlike a server failure, which
            // passes tag on.
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        notifyFailure(requestId, tag, 2001);
    }
}
