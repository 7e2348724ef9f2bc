/*
 * Builds a request for the patient/update/followUp path with no parameters. Both callbacks are
 * empty, so neither success nor failure reaches a listener.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

public class FollowUpUpdate extends ApiRequest<Void> {
    public FollowUpUpdate(Context context) {
        super(context, "ip_port", "patient/update/followUp");
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {

    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {

    }


}
