/*
 * Submits a consultation booking with organisation, room and doctor ids and, on success, hands the
 * returned "bookId" to listeners as a Long. Parse errors and all server failures are reported with
 * code 2001.
 */
package app.consult;

import android.content.Context;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;

import json.JsonException;
import json.JsonObject;

/**
 * 提交预约
 */
public class ConsultApplyRequest extends ApiRequest<Long> {

    public ConsultApplyRequest(Context context) {
        super(context, "ip_port", "api-web/", "v38/patient/disSrv/apply");
    }

    /**
     * Call before the request is sent; the three ids are added as request parameters under exactly
     * these key names.
     */
    public void putParams(String orgId, String roomId, String doctorId) {
        addParam("orgId", orgId);
        addParam("roomId", roomId);
        addParam("doctorId", doctorId);
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(json);
            Long orderId = JsonUtils.getLong(jsonObject, "bookId");
            // The second argument is the localized success message rather than the incoming tag,
            // so listeners receive that text in the tag position.
            notifySuccess(requestId, getString(R.string.yb_commit_success), orderId);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        // The server code is not inspected; every failure maps to 2001.
        notifyFailure(requestId, tag, 2001);
    }
}
