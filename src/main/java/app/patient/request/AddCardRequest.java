/*
 * Sends an addCard call with the organization, card id and card type, plus a related patient id
 * when one is given. Success carries no data, and failure passes the server message with code
 * 2001.
 */
package app.patient.request;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

public class AddCardRequest extends ApiRequest<Void> {

    public AddCardRequest(final Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/appointment/addCard");
    }

    public void fillParams(String orgId, String cardId, String cardType, String relPatientId) {
        addParam("orgId", orgId);
        addParam("cardId", cardId);
        addParam("cardType", cardType);
        // When relPatientId is null or empty, the parameter is left out entirely.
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
        notifySuccess(ret, msg, null);
    }
}
