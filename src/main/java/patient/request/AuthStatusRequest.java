/*
 * Asks whether the patient is authenticated and turns the raw response text into a Boolean, with
 * setStrictCheck choosing which status strings count as true.
 */
package patient.request;

import android.content.Context;

import api.ApiRequest;

public class AuthStatusRequest extends ApiRequest<Boolean> {
    private boolean strictCheck;  // true: only "2" counts; false: "1" or "2" counts

    public AuthStatusRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/isAuthentication");
    }

    public void setStrictCheck(boolean strictCheck) {
        this.strictCheck = strictCheck;
    }

    @Override
    protected void handleFailure(String url,String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        // For example, data "1" gives true when strictCheck is false but false when it is true;
        // "0" or null gives false either way.
        if (strictCheck) {
            notifySuccess(tag, msg, "2".equals(data));
        } else {
            notifySuccess(tag, msg, "1".equals(data) || "2".equals(data));
        }
    }
}
