/*
 * Calls isCanAdd with no parameters. The answer lies only in success or failure, since success
 * never carries data. Failure passes the server message with code 2001.
 */
package app.patient.request;

import android.content.Context;

import api.ApiRequest;

public class IsCanAddRequest extends ApiRequest<Void> {

    public IsCanAddRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/isCanAdd");
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        notifySuccess(ret, msg, null);
    }
}
