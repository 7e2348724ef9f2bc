/*
 * Deletes one related person by relPatientId through delPerson. Success reports the local
 * delete-success string instead of the server message. Failure passes the server message with code
 * 2001.
 */
package app.patient.request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;

public class DelPersonRequest extends ApiRequest<Void> {

    public DelPersonRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/user/delPerson");
    }

    /**
     * Added as given, with no empty check.
     */
    public void fillParams(String relPatientId) {
        addParam("relPatientId", relPatientId);
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        notifySuccess(ret, getString(R.string.yb_delete_success), null);
    }
}
