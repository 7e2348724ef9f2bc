package app.request;

import api.ApiRequest;

/**
 * 后台请求队列：加入的请求在用户登录后发出
 */
public class RequestQueue {

    private static RequestQueue instance;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(ApiRequest<?> request) {
        request.startIfLoggedIn();
    }
}
