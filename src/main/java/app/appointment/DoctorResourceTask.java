/*
 * Submits a doctor slot selection with an integer appointment type and reports only success or a
 * mapped failure code, never a payload. The slot is identified by organization, room, clinic,
 * doctor, date, time slot and place.
 */
package app.appointment;

import android.content.Context;

import api.ApiRequest;

/**
 * 查询医生号源
 */
public class DoctorResourceTask extends ApiRequest<Void> {

    public DoctorResourceTask(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/appointment/doctor/resource");
    }

    public void addParams(String orgId, String roomId, String clinicId, String doctorId, String treatDate, String timeLimit, String place, int apptType) {
        addParam("orgId", orgId);
        addParam("roomId", roomId);
        addParam("clinicId", clinicId);
        addParam("doctorId", doctorId);
        addParam("treatDate", treatDate);
        addParam("timeLimit", timeLimit);
        addParam("place", place);
        addIntParam("apptType", apptType);
    }

    @Override
    protected void onSuccess(String resultCode, String resultJson, String msgId, String msgInfo) {
        notifySuccess(msgId, msgInfo, null);
    }

    @Override
    protected void handleFailure(String resultCode, String resultJson, String msgId, String msgInfo) {
        // IB7A09 maps to 2002, while IB7A07 and IB7A03 share 2003. DoctorInfoTask maps IB7A07 to
        // 2002 instead, so the same server code yields different failure codes depending on the
        // task.
        if ("IB7A09".equals(resultCode)) {
            notifyFailure(msgId, msgInfo, 2002);
        } else if ("IB7A07".equals(resultCode) || "IB7A03".equals(resultCode)) {
            notifyFailure(msgId, msgInfo, 2003);
        } else {
            notifyFailure(msgId, msgInfo, 2001);
        }
    }
}
