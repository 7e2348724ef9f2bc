/*
 * Fetches the meeting content text for an organization and reports the reply's content string, or
 * failure 2001 when the server errors or the reply is not a JSON object.
 */
package net.renvirio;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 会议内容
 */
public class MeetContentRequest extends ApiRequest<String> {

    public MeetContentRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/patient/appointment/getAppointMeetContent");
    }

    public void requestMeetContent(String orgId) {
        // orgId is sent only when non-empty, so a null or empty id makes the request without it.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        notifyFailure(url, msgId, 2001);
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        try {
            JsonObject obj = new JsonObject(msgContent);
            String content = JsonUtils.getString(obj, "content");
            notifySuccess(url, msgId, content);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
