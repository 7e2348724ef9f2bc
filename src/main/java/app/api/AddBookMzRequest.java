/*
 * Sends a doctor ID, plus an organisation ID when one is given, to the canStart endpoint. It
 * reports back only success or failure, with no parsed body.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

public class AddBookMzRequest extends ApiRequest<Void> {

    public AddBookMzRequest(Context context) {
        super(context, "ip_port", "api-web/", "v32/facediagnose/canStart");
    }

    public void putParams(String doctorId, String orgId) {
        addParam("doctorId", doctorId);
        // An empty or null orgId is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        notifySuccess(tag, url, null);
    }
}
