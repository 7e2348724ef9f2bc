/*
 * Starts a face-diagnosis booking with the chosen doctor and, on success, records it locally as
 * both an MzBean row and an inbox message. requestStart must run first: it builds the JSON model
 * and keeps mzBean and avatarUrl in fields, which onSuccess later fills in and saves. Failures map
 * two specific server codes to 2003 and every other code to 2001.
 */
package net.renvirio;

import android.content.Context;
import android.text.TextUtils;

import msg.MsgManager;
import api.ApiRequest;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonException;
import json.JsonObject;

public class FaceDiagnoseStartRequest extends ApiRequest<Void> {
    /**
     * Set by requestStart, then updated and saved by onSuccess; null until requestStart runs.
     */
    private MzBean mzBean;
    private String avatarUrl;

    public FaceDiagnoseStartRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/facediagnose/patient/start");
    }

    public void requestStart(MzBean mzBean, String avatarUrl, String mobilePhone) {
        this.mzBean = mzBean;
        this.avatarUrl = avatarUrl;
        //组装参数
        JsonObject modle = new JsonObject();
        try {
            // orgId is left out of the model when null or empty; the other four keys are put
            // without any check.
            if (!TextUtils.isEmpty(mzBean.getOrgId())) {
                modle.put("orgId", mzBean.getOrgId());
            }
            modle.put("doctorId", mzBean.getDoctorId());
            modle.put("bookType", mzBean.getBookType());
            modle.put("name", mzBean.getFriendName());
            modle.put("phone", mobilePhone);

        } catch (JsonException e) {
            // A JSON error is only logged, so the keys put before it are still sent as the model.
            Logger.printStackTrace(e);
        }
        addJsonParam("model", modle);
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        // Both IB7410 and IB7411 give 2003; any other code, including null, gives 2001.
        if ("IB7410".equals(code)) {
            notifyFailure(url, msgId, 2003);
        } else if ("IB7411".equals(code)) {
            notifyFailure(url, msgId, 2003);
        } else {
            notifyFailure(url, msgId, 2001);
        }
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        try {
            JsonObject jsonObject = new JsonObject(msgContent);
            // The booking sits under faceDiagnose; when that key is absent the request fails with
            // 2001 even though the call itself succeeded.
            jsonObject = JsonUtils.getJsonObject(jsonObject, "faceDiagnose");
            if (jsonObject != null) {
                String mzId = JsonUtils.getString(jsonObject, "id");
                String userId = getUserStore().getUserValue("userId");
                mzBean.setUserId(userId);
                mzBean.setMzId(mzId);
                //预约成功
                mzBean.setState(1);
                String msgDesc = getFormattedString(R.string.book_mz_desc_state_1, mzBean.getDoctorName());
                mzBean.setMsgDesc(msgDesc);
                mzBean.setHandleTime(url);
                // The row is matched on the current user's userId together with the mzId just
                // returned by the server.
                mzBean.saveOrUpdate("userId=? and mzId=?", userId, mzId);

                MsgBean msgBean = new MsgBean();
                msgBean.setUserId(userId);
                msgBean.setMsgBiztype(4);//4=门诊预约消息
                msgBean.setCreateBy(mzBean.getDoctorId());
                msgBean.setCreateName(mzBean.getDoctorName());
                msgBean.setAvatar(avatarUrl);

                // The message content repeats the doctor, book type, booking id and state (1 at
                // this point) as strings, next to the whole MzBean set just below.
                msgBean.updateMsgContent("doctorId", mzBean.getDoctorId());
                msgBean.updateMsgContent("doctorName", mzBean.getDoctorName());
                msgBean.updateMsgContent("bookType", String.valueOf(mzBean.getBookType()));
                msgBean.updateMsgContent("id", mzId);
                msgBean.updateMsgContent("state", String.valueOf(mzBean.getState()));
                msgBean.setMsgContentObj(mzBean);

                // The inbox message is saved with the same msgDesc the booking row got, so both
                // show the same text.
                MsgManager.getInstance().saveMsgWithDesc(msgBean, url, "", msgDesc);
                // Success carries the localized order-success text as its second argument and no
                // data, matching ApiRequest<Void>.
                notifySuccess(url, getString(R.string.book_mz_order_success), null);
            } else {
                notifyFailure(url, "", 2001);
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
