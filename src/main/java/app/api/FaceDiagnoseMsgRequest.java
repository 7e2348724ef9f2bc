/*
 * Fetches the latest face-diagnose message for a doctor. When the reply holds one, it hands it to
 * MsgManager to build a local message, and the listener itself gets no data.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import msg.MsgManager;

import json.JsonException;
import json.JsonObject;

public class FaceDiagnoseMsgRequest extends ApiRequest<Void> {

    public FaceDiagnoseMsgRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/faceDiagnose/msgNew");
    }

    public void putDoctorId(String doctorId) {
        addParam("doctorId", doctorId);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            JsonObject result = new JsonObject(msg);
            JsonObject faceDiagnose = JsonUtils.getJsonObject(result, "faceDiagnose");
            // A reply without a faceDiagnose object, or one lacking createTime, is treated as
            // nothing new and still reports success.
            if (faceDiagnose != null && faceDiagnose.has("createTime")) {
                MsgManager.getInstance().buildMsgFromJson(faceDiagnose, false);
            }
        } catch (JsonException e) {
            // Failure is reported once, and the method returns so that notifySuccess below is not
            // also called.
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
            return;
        }
        notifySuccess(tag, url, null);
    }
}
