package app.api;

import android.content.Context;

import app.base.ApiRequest;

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
        fail(method, resultCode, 2001);
    }

    @Override
    protected void handleResponse(String url, String jsonStr, String method, String resultCode) {
        succeed(method, resultCode, null);
    }
}
