/*
 * Requests the visit-guidance home page of an institution and passes the reply body through
 * untouched as a String.
 */
package patientapi;

import android.content.Context;

import api.ApiRequest;

/**
 * 引导就诊首页
 */
public class HomePageApi extends ApiRequest<String> {
    /**
     * 引导就诊首页
     */
    public HomePageApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/disPatient/homePage");
    }

    /**
     * 引导就诊首页
     *
     * @param orgId 机构ID
     */
    public void putParams(String orgId) {
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);

    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        // No parsing happens here, so any body counts as success and callers must handle its
        // format.
        notifySuccess(url, msg, data);
    }

}
