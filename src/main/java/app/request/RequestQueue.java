package app.request;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.Queue;

import api.ApiRequest;

/**
 * 后台请求队列：依次发送，前一个结束后再发下一个；未登录时不发送
 */
public class RequestQueue {

    private static RequestQueue instance;

    private final Queue<ApiRequest<?>> pending = new ArrayDeque<>();
    private boolean running;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(ApiRequest<?> request) {
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                running = false;
                next();
            }
        });
        pending.add(request);
        if (!running) {
            next();
        }
    }

    private void next() {
        ApiRequest<?> request = pending.poll();
        if (request == null) {
            return;
        }
        running = true;
        request.startIfLoggedIn();
        // not sent (no user logged in): go on with the next one
        if (request.getStatus() == AsyncTask.Status.PENDING) {
            running = false;
            next();
        }
    }
}
