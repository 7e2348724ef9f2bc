/*
 * Requests a doctor's share content by doctor ID and passes the raw reply body, unparsed, to the
 * success listener as a string.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

public class DoctorNoticeRequest extends ApiRequest<String> {

	public DoctorNoticeRequest(Context context) {
		super(context, "ip_port","api-web/", "doctor/getTwoDimessionShareByPatient");
	}

	public void putParams(String doctorId) {
		addParam("doctorId", doctorId);
	}

	@Override
	protected void handleFailure(String code, String msg, String tag, String url) {
		notifyFailure(tag, url, 2001);
	}

	@Override
	protected void onSuccess(String code, String msg, String tag, String url) {
		notifySuccess(tag, url, msg);
	}
}
