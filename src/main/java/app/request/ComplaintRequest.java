/*
 * Posts a complaint or suggestion through the Control.do endpoint. The request carries a service
 * code, a platform tag and a JSON "data" parameter shaped as {"model": {...}}. The type given to
 * submitComplaint is remembered so that onSuccess picks the matching toast text. The success
 * result carries no data.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.library.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 投诉/建议.
 */
public class ComplaintRequest extends ApiRequest<Void> {

    public ComplaintRequest(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }

    // 0是投诉，1是建议
    private int complaintType;

    /**
     * compType and compContent are always set. comperdId and comperdType are added only with a
     * non-empty doctorId, and comperdType holds the doctor's name. A JsonException is only logged,
     * and the parameters are still added with whatever the objects hold by then.
     */
    public void submitComplaint(int type, String content, String doctorId, String doctorName) {
        this.complaintType = type;
        JsonObject json = new JsonObject();
        JsonObject subJson = new JsonObject();
        try {
            json.put("compType", type);
            json.put("compContent", content);
            if(!TextUtils.isEmpty(doctorId)) {
                json.put("comperdId", doctorId);
                json.put("comperdType", doctorName);
            }
            subJson.put("model", json);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        addParam("servicecode", "IComplaintService_add");
        addParam("plant", "ANDROID");
        addJsonParam("data", subJson);
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        // Type 0 gets the complaint toast; any other value, including 1, gets the general feedback
        // toast.
        notifySuccess(name, getString(complaintType == 0 ? R.string.yb_feed_back_complaint_toast : R.string.yb_feed_back_toast), null);
    }
}
