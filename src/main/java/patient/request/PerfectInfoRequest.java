/*
 * Completes the patient's basic identity info (name, identity type and card) and, after the server
 * accepts it, saves the submitted name under "userName".
 */
package patient.request;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

public class PerfectInfoRequest extends ApiRequest<Void> {
    private String patientName;

    public PerfectInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/perfect");
    }

    public void setPerfectParams(String name, int identityType, String identityCard) {
        // Saved for onSuccess; the field has no initial value, so without this call null is passed
        // to putString.
        this.patientName = name;
        addParam("patientName", name);
        addIntParam("identityType", identityType);
        addParam("identityCard", identityCard);
    }

    @Override
    protected void handleFailure(String url, String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        getUserStore().putString("userName", patientName);
        notifySuccess(tag, getString(R.string.yb_commit_success), null);
    }
}
