/*
 * Submits a face authentication with name, identity card and face image path, and on success
 * stores the submitted name locally under "userName".
 */
package patient.request;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

public class FaceAuthRequest extends ApiRequest<Void> {
    private String patientName;

    public FaceAuthRequest(Context context) {
        super(context, "ip_port", "api-web/", "v10/patient/faceAuth/add");
    }

    public void setFaceAuthParams(String patientName, String idCard, String faceAuthPath) {
        // Kept because onSuccess saves this name; if this setter is never called the field stays
        // null.
        this.patientName = patientName;
        addParam("patientName", patientName);
        addParam("identityCard", idCard);
        addParam("faceAuthPath", faceAuthPath);
    }

    @Override
    protected void handleFailure(String url, String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        getUserStore().putString("userName", patientName);
        // The response body is ignored; the listener gets a fixed success string resource instead
        // of the server message.
        notifySuccess(tag, getString(R.string.yb_commit_success), null);
    }
}
