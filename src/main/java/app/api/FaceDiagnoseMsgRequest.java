package app.api;

import android.content.Context;

import base.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import msg.MsgManager;

import wa.b_2;
import wa.c_2;

public class FaceDiagnoseMsgRequest extends ApiRequest<Void> {

    public FaceDiagnoseMsgRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/faceDiagnose/msgNew");
    }

    public void putDoctorId(String doctorId) {
        addParam("doctorId", doctorId);
    }

    @Override
    protected void onError(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            c_2 result = new c_2(msg);
            c_2 faceDiagnose = JsonUtils.getJsonObject(result, "faceDiagnose");
            if (faceDiagnose.j("createTime")) {
                MsgManager.getInstance().buildMsgFromJson(faceDiagnose, false);
            }
            notifySuccess(tag, url, null);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
        }
        notifySuccess(tag, url, null);
    }
}
