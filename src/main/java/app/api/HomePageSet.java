/*
 * Sets the user's home page by sending the chosen homeId. The server's response body is ignored,
 * and success is reported with a null payload.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

/**
 * 首页设置
 */
public class HomePageSet extends ApiRequest<Void> {

    public HomePageSet(Context context) {
        super(context, "ip_port", "api-web/", "patient/homepage/setMyHomePage");
    }

    public void setHomePage(String homeId) {
        addParam("homeId", homeId);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        notifySuccess(method, resultCode, null);
    }
}
