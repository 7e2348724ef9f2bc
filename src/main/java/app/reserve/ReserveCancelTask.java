/*
 * Sends a reserve cancel request for the given reserveId. Failures are reported with the server's
 * code and message plus 2001. Success carries the localized cancel text and no data.
 */
package app.reserve;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

/**
 * 预约取消
 */
public class ReserveCancelTask extends ApiRequest<Void> {

	public ReserveCancelTask(Context context) {
		super(context, "ip_port", "api-web/", "v44/patient/reserve/cancel");
	}

	public void setReserveId(String id) {
		addParam("reserveId", id);
	}

	@Override
	protected void handleFailure(String url, String response, String errorCode, String msg) {
		notifyFailure(errorCode, msg, 2001);
	}

	@Override
	protected void onSuccess(String url, String response, String errorCode, String msg) {
		notifySuccess(errorCode, getString(R.string.order_cancel), null);
	}
}
