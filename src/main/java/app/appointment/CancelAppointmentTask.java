/*
 * Sends a cancel request for one appointment and reports the outcome through the base request's
 * callbacks. On success it replaces the server message with a local string, and it maps two result
 * codes to their own failure codes.
 */
package app.appointment;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;

/**
 * 取消预约
 */
public class CancelAppointmentTask extends ApiRequest<Void> {

    public CancelAppointmentTask(Context context) {
        super(context, "ip_port", "api-web/", "v35/patient/appointment/cancel");
    }

    /**
     * id:预约id
     * type:固定传0
     */
    public void setRecordId(String appointmentId) {
         addParam("id", appointmentId);
        addIntParam("type",0);
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        // The server's msgInfo is ignored here. The caller always gets the book_cancel_success
        // resource text and no payload.
        notifySuccess(msgId, getString(R.string.book_cancel_success), null);
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        if ("IB7H02".equals(resultCode)) {
            notifyFailure(msgId, msgInfo, 2009);
        } else if ("IB7H03".equals(resultCode)) {
            notifyFailure(msgId, msgInfo, 2008);
        } else {
            notifyFailure(msgId, msgInfo, 2001);
        }
    }
}
