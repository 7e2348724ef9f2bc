package booking;

import android.content.Context;

import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 与单个医生的面诊预约列表（保存到本地）
 */
public class MzListRequest extends ApiRequest<Void> {

    public MzListRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/facediagnose/patient/list");
    }

    public void setDoctorId(String doctorId) {
        addParam("doctorId", doctorId);
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        notifyFailure(url, msgId, 2001);
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        try {
            JsonArray jsonArray = new JsonArray(msgContent);
            String userId = getUserStore().getUserValue("userId");
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObject jsonObject = JsonUtils.getJsonObjectAt(jsonArray, i);
                if (jsonObject != null) {
                    MzBean mzBean = new MzBean();
                    mzBean.setUserId(userId);
                    mzBean.setMzId(JsonUtils.getString(jsonObject, "id"));
                    mzBean.setMsgId(JsonUtils.getString(jsonObject, "msgId"));
                    mzBean.setDoctorId(JsonUtils.getString(jsonObject, "doctorId"));
                    mzBean.setDoctorName(JsonUtils.getString(jsonObject, "doctorName"));
                    mzBean.setAddress(JsonUtils.getString(jsonObject, "address"));
                    mzBean.setRemark(JsonUtils.getString(jsonObject, "remark"));
                    mzBean.setOrgId(JsonUtils.getString(jsonObject, "orgId"));
                    mzBean.setSelectOrgId(JsonUtils.getString(jsonObject, "selectOrgId"));
                    mzBean.setReason(JsonUtils.getString(jsonObject, "reason"));
                    mzBean.setState(JsonUtils.getInt(jsonObject, "state"));
                    mzBean.setApplyTime(JsonUtils.getString(jsonObject, "applyTime"));
                    mzBean.setRefuse(JsonUtils.getString(jsonObject, "refuse"));
                    mzBean.setFaceTime(JsonUtils.getString(jsonObject, "faceTime"));
                    mzBean.setIsHour(JsonUtils.getString(jsonObject, "isHour"));
                    mzBean.setHandleTime(JsonUtils.getString(jsonObject, "handleTime"));
                    mzBean.setPatientName(JsonUtils.getString(jsonObject, "patientName"));
                    mzBean.setPcard(JsonUtils.getString(jsonObject, "pcard"));
                    mzBean.setFriendName(JsonUtils.getString(jsonObject, "friendName"));
                    mzBean.setTel(JsonUtils.getString(jsonObject, "tel"));
                    mzBean.setBookType(JsonUtils.getInt(jsonObject, "bookType"));
                    mzBean.setMsgDesc(JsonUtils.getString(jsonObject, "msgDesc"));
                    mzBean.saveOrUpdate("userId=? and mzId=?", userId, mzBean.getMzId());
                }
            }
            notifySuccess(url, msgId, null);
        } catch (JsonException | NumberFormatException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
