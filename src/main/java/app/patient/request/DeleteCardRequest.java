/*
 * Deletes a card through deleteCard, identified by organization and related patient id. Success
 * reports the local delete-success string and no data. Failure passes the server message with code
 * 2001.
 */
package app.patient.request;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;

public class DeleteCardRequest extends ApiRequest<Void> {

    public DeleteCardRequest(final Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/appointment/deleteCard");
    }

    /**
     * Each parameter is sent only when non-empty, so with both empty the request carries neither.
     */
    public void fillParams(String orgId, String relPatientId) {
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
        if (!TextUtils.isEmpty(relPatientId)) {
            addParam("relPatientId", relPatientId);
        }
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
