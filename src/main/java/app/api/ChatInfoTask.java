/*
 * Posts a consult room ID to the consultRoom endpoint and signals success with an empty url and no
 * data, so callers learn only whether the call succeeded.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

public class ChatInfoTask extends ApiRequest<Void> {

    public ChatInfoTask(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/appointment/consultRoom");
    }

    public void setRecordId(String consultRoomId) {
        addParam("id", consultRoomId);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        notifySuccess(tag, "", null);
    }
}
