/*
 * Submits a visit-guidance application for a doctor and room in an institution and hands the raw
 * reply body back without parsing it.
 */
package patientapi;

import android.content.Context;

import api.ApiRequest;

/**
 * 机构就诊引导申请
 */
public class DispatchApplyApi extends ApiRequest<String> {
    /**
     * 机构就诊引导申请
     */
    public DispatchApplyApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/disPatient/apply");
    }

    /**
     * 机构就诊引导申请
     *
     * @param orgId    机构ID
     * @param doctorId 医生ID
     * @param roomId   科室ID
     */
    public void putParams(String orgId, String doctorId, String roomId) {
        // All three ids are sent as given; none is checked for null or empty here.
        addParam("orgId", orgId);
        addParam("doctorId", doctorId);
        addParam("roomId", roomId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);

    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        // data is delivered unchanged as the String result, so callers must parse it themselves.
        notifySuccess(url, msg, data);
    }

}
