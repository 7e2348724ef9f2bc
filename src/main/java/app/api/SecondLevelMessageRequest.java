/*
 * Downloads a doctor's second-level leave-message list and stores each entry in the local database
 * as a LyBean. The listener receives no data, only success or failure. putDoctorIdAndId must run
 * first, because onSuccess falls back to the stored doctorId.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import msg.MsgManager;

import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonObject;

public class SecondLevelMessageRequest extends ApiRequest<Void> {
    private MsgManager messageManager;
    private String doctorId;

    public SecondLevelMessageRequest(Context context) {
        super(context, "ip_port", "api-web/", "leavemessage/patient/second-level-list");
        messageManager = MsgManager.getInstance();
    }

    public void putDoctorIdAndId(String doctorId, String id) {
        this.doctorId = doctorId;
        addParam("doctorId", doctorId);
        // An empty id is left out of the query.
        if (!TextUtils.isEmpty(id)) {
            addParam("id", id);
        }
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            JsonObject result = new JsonObject(msg);
            JsonArray messageArr = JsonUtils.getJsonArray(result, "list");
            if (messageArr != null) {
                for (int i = 0; i < messageArr.length(); i++) {
                    JsonObject messageJson = JsonUtils.getJsonObjectAt(messageArr, i);
                    if (messageJson != null) {
                        LyBean message = messageManager.buildLyBean(messageJson);
                        // An entry whose built bean lacks a doctor ID takes the ID of the doctor
                        // this request was made for.
                        if (TextUtils.isEmpty(message.getDoctorId())) {
                            message.setDoctorId(doctorId);
                        }
                        // Rows are matched on the current user's ID and lyId, so a repeated entry
                        // updates the existing row instead of adding a duplicate.
                        message.saveOrUpdate("userId=? and lyId=?", getUserStore().getUserValue("userId"), message.getLyId());
                    }
                }
            }
            notifySuccess(tag, url, null);
        } catch (Exception e) {
            // An error partway through the loop reports failure, even though earlier entries may
            // already be saved.
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
